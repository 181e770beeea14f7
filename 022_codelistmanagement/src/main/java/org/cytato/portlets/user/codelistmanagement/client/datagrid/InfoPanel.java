/*
 * Header bar above the data grid that shows the open item's icon, its name with a tooltip, the
 * applied-operation status, the curation error count and a close button. It reacts to open and
 * close events for CSVs, curations and code lists, and to curation and time-series updates. These
 * switch its primary style between normal, error and no-error looks. The status label toggles an
 * InfoPopup that lists the applied operations, and that popup is rebuilt on every operation
 * update.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.OpenEvent;
import com.google.gwt.event.logical.shared.OpenHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.PushButton;
import com.gwtext.client.core.Template;
import com.gwtext.client.widgets.ToolTip;

import java.util.ArrayList;

import org.cytato.portlets.user.codelistmanagement.client.curation.CurationMode;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCSV;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCuration;
import org.cytato.portlets.user.codelistmanagement.client.data.TSItem;
import org.cytato.portlets.user.codelistmanagement.client.events.CurationUpdateHandler;
import org.cytato.portlets.user.codelistmanagement.client.events.TSPortletManager;
import org.cytato.portlets.user.codelistmanagement.client.events.TimeSeriesUpdateHandler;
import org.cytato.portlets.user.codelistmanagement.client.ts.PublishingLevel;
import org.cytato.portlets.user.codelistmanagement.client.ts.TimeSeriesOperation;

public class InfoPanel extends Composite implements OpenHandler<TSItem>, CloseHandler<TSItem>, CurationUpdateHandler, TimeSeriesUpdateHandler
{
	protected static Template infoTpl;
	static
	{
		infoTpl = new Template("<span class=\"x-grid3-icon\"><img class=\"x-grid3-icon\" src=\"" + GWT.getModuleBaseURL() + "images/{FILE}\">&nbsp;</span><b>{LABEL}</b>");
	}
	/**
	 * Icon URLs resolved against the module base URL; the opened handlers pick one by item type.
	 */
	protected final static String CSV_ICON = GWT.getModuleBaseURL() + "images/csv.png";
	protected final static String CURATION_ICON = GWT.getModuleBaseURL() + "images/curation.png";
	protected final static String HCURATION_ICON = GWT.getModuleBaseURL() + "images/hcuration.png";
	protected final static String TS_PRIVATE_ICON = GWT.getModuleBaseURL() + "images/ts_locked.png";
	protected final static String CL_PUBLIC_ICON = GWT.getModuleBaseURL() + "images/ts.png";

	protected FlexTable mainContent;
	protected Image icon;
	protected HTML errorLabel;
	protected HTML name;
	protected PushButton closeButton;
	protected HTML statusLabel;
	/**
	 * Null until the first non-empty operation update, then replaced by a new popup on each later
	 * update.
	 */
	protected InfoPopup infoPopup;
	protected ToolTip nameToolTip;
	
	/**
	 * Lays out one table row of five cells: icon, status, error count, name and close button. The
	 * name cell takes the full width, so the other cells stay at their content size.
	 */
	public InfoPanel()
	{
		mainContent = new FlexTable();
		FlexTable.FlexCellFormatter cellFormatter = mainContent.getFlexCellFormatter();
		
		mainContent.setWidth("100%");
		
		icon = new Image();
		mainContent.setWidget(0, 0, icon);
		cellFormatter.setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_LEFT);
		
		statusLabel = new HTML("");
		statusLabel.setStyleName("handCursor");
		statusLabel.setWordWrap(false);
		ToolTip statusToolTip = new ToolTip("Click to show the operation list");
		statusToolTip.applyTo(statusLabel.getElement());
		statusLabel.addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent event)
			{
				// Before any operation update there is no popup and the click does nothing; after
				// that the click toggles the popup using its tracked visibility.
				if (infoPopup != null)
				{
					if (infoPopup.isPopupVisible())
						infoPopup.hide();
					else
					{
						// Places the popup just below the status label, shifted two pixels to the
						// left.
						int left = statusLabel.getAbsoluteLeft()-2;
				        int top = statusLabel.getAbsoluteTop() + statusLabel.getOffsetHeight();
				        infoPopup.setPopupPosition(left, top);
				        
				        infoPopup.show();
					}
				}
			}
		});
		
		mainContent.setWidget(0, 1, statusLabel);
		cellFormatter.setHorizontalAlignment(0, 1, HasHorizontalAlignment.ALIGN_LEFT);

		errorLabel = new HTML();
		mainContent.setWidget(0, 2, errorLabel);
		cellFormatter.setHorizontalAlignment(0, 2, HasHorizontalAlignment.ALIGN_LEFT);
		cellFormatter.setWordWrap(0, 2, false);
		
		name = new HTML("");
		name.setWidth("100%");
		mainContent.setWidget(0, 3, name);
		cellFormatter.setWidth(0, 3, "100%");
		
		closeButton = new PushButton(new Image(GWT.getModuleBaseURL()+"images/cross.png"));
		mainContent.setWidget(0, 4, closeButton);
		cellFormatter.setHorizontalAlignment(0, 4, HasHorizontalAlignment.ALIGN_RIGHT);
		closeButton.addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent event)
			{
				// Closing goes through the portlet manager; this panel clears itself only when
				// onClose is called.
				TSPortletManager.getInstance().closeCurrentItem();
			}
			
		});
		
		initWidget(mainContent);
		
		setWidth("100%");
		setHeight("60px");
		
		// The panel starts hidden and empty until an item is opened.
		resetState();
	}
	
	/**
	 * Hides every child except the name, clears the name, disables its tooltip and drops any
	 * primary style.
	 */
	protected void resetState()
	{
		icon.setVisible(false);
		statusLabel.setVisible(false);
		errorLabel.setVisible(false);
		setName("", null);
		closeButton.setVisible(false);
		if (!getStylePrimaryName().equals(""))
			removeStyleName(getStylePrimaryName());
	}

	/**
	 * The value is escaped and shown in bold. The tooltip is created once on first use and
	 * afterwards updated and re-enabled; a null tooltip disables it rather than removing it.
	 */
	protected void setName(String value, String toolTip)
	{
		name.setHTML("<b>"+htmlEscape(value)+"</b>");
		if (toolTip != null)
		{
			if (nameToolTip == null)
			{
				nameToolTip = new ToolTip(toolTip);
				nameToolTip.applyTo(name.getElement());
			}
			else
			{
				nameToolTip.setHtml(toolTip);
				nameToolTip.enable();
			}
		}
		else if (nameToolTip != null)
			nameToolTip.disable();
	}
	
	private static String htmlEscape(String text)
	{
		if (text == null) return null;
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	/**
	 * The text is wrapped in brackets and italics as given; for example, Sort gives [<i>Sort</i>].
	 */
	public void setState(String state)
	{
		statusLabel.setHTML("["+"<i>"+state+"</i>"+"]");
	}
	
	public void csvOpened(GWTCSV csv)
	{
		icon.setUrl(CSV_ICON);
		icon.setVisible(true);
		// The status label is hidden on open so the previous item's operations are not shown.
		statusLabel.setVisible(false);
		String toolTip = DataGridUtil.getCSVToolTip(csv);
		setName(csv.getName(), toolTip);
		closeButton.setVisible(true);
		closeButton.setTitle("Close the CSV");
		
		setStylePrimaryName("grid-info-panel");
	}
	
	public void curationOpened(GWTCuration curation)
	{
		// Only the two code list types set an icon URL; any other type keeps the previous one.
		switch(curation.getCodeListType())
		{
		case CODE_LIST:
			icon.setUrl(CURATION_ICON);
			break;

		case HIERARCHICAL_CODE_LIST:
			icon.setUrl(HCURATION_ICON);
			break;
		}
		
		icon.setVisible(true);
		statusLabel.setVisible(false);
		String toolTip = DataGridUtil.getCurationToolTip(curation);
		setName(curation.getName(), toolTip);
		closeButton.setVisible(true);
		closeButton.setTitle("Close the Code List");
		
		setStylePrimaryName("grid-info-panel");
	}
	
	public void codeListOpened(GWTCodeList cl)
	{
		icon.setUrl(CL_PUBLIC_ICON);
		icon.setVisible(true);
		statusLabel.setVisible(false);
		String toolTip = DataGridUtil.getCodeListToolTip(cl);
		setName(cl.getName(), toolTip);
		closeButton.setVisible(true);
		closeButton.setTitle("Close the Code List");
		
		setStylePrimaryName("grid-info-panel");
		
	}
	
	public void onOpen(OpenEvent<TSItem> event)
	{		
		// Each cast relies on the reported item type matching the item's class.
		TSItem item = event.getTarget();
		
		switch(event.getTarget().getItemType())
		{
		case CSV:
			csvOpened((GWTCSV)item);
			break;
		case CURATION:
			curationOpened((GWTCuration)item);
			break;
		case CODE_LIST:
			codeListOpened((GWTCodeList)item);
			break;
		}
		
	}

	public void onClose(CloseEvent<TSItem> event)
	{
		resetState();
	}
	
	@Override
	public void onColumnDefinitionUpdate(GWTCuration curation, boolean allColumnDefined) {}
	
	/**
	 * The label text is always updated, but its visibility is set by the mode update. Zero errors
	 * switches to the no-error style, while a non-zero count leaves the style unchanged. Example:
	 * 3 gives [<i>3 errors</i>].
	 */
	@Override
	public void onCurationErrorUpdate(GWTCuration curation, long errors)
	{
		if (errors == 0)
			setStylePrimaryName("grid-info-panel-no-error");
		errorLabel.setHTML("["+"<i>"+errors+" errors</i>"+"]");
		
	}
	
	/**
	 * NORMAL gives the plain style and hides the error count; ERROR_EDIT gives the error style and
	 * shows it.
	 */
	@Override
	public void onCurationModeUpdate(GWTCuration curation, CurationMode mode)
	{
		switch (mode)
		{
		case NORMAL:
			setStylePrimaryName("grid-info-panel");
			errorLabel.setVisible(false);
			break;
		case ERROR_EDIT:
			setStylePrimaryName("grid-info-panel-error");
			errorLabel.setVisible(true);
			break;
		}
	}

	/**
	 * Shows the last operation's description, prefixed with ... when there is more than one; for
	 * example, operations A and B give [<i>... B</i>]. An empty list only hides the status label
	 * and keeps the old popup.
	 */
	@Override
	public void onAppliedOperationUpdate(GWTCodeList timeseries, ArrayList<TimeSeriesOperation> operations)
	{
		if (operations.size() > 0)
		{
			TimeSeriesOperation lastOperation = operations.get(operations.size()-1);
			if (operations.size() == 1)
				setState(lastOperation.getDescription());
			else
				setState("... "+lastOperation.getDescription());
			
			infoPopup = new InfoPopup(operations);
			// With the label registered as an auto-hide partner, a click on it does not count as
			// an outside click, so the label's own handler can hide the popup.
			infoPopup.addAutoHidePartner(statusLabel.getElement());
			infoPopup.addClickHandler(new ClickHandler()
			{
				public void onClick(ClickEvent event)
				{
				}
			});
			statusLabel.setVisible(true);
		}
		else
		{
			statusLabel.setVisible(false);
		}
	}

	/**
	 * Publishing redisplays the item as a code list, which also hides the status label.
	 */
	@Override
	public void onPublish(GWTCodeList timeseries, PublishingLevel level)
	{
		codeListOpened(timeseries);
	}

	
}
