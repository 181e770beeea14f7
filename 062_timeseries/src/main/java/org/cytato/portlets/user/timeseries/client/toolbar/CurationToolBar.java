/*
 * Provides the Curation tab of the toolbar, whose buttons pass clicks to TSPortletManager. The
 * enabled states come from tree selection, item open and close, and curation updates for column
 * definitions, error counts and editing mode. Opening or closing any CSV, curation or time series
 * disables every editing button and Close. After that, ERROR_EDIT mode enables the error tools, a
 * zero error count enables Save, and a fully defined column set enables Close. Open follows the
 * selected tree item, and Rules is never disabled here.
 */
package org.cytato.portlets.user.timeseries.client.toolbar;

import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.OpenEvent;
import com.google.gwt.event.logical.shared.OpenHandler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.user.client.Window;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;

import org.cytato.portlets.user.timeseries.client.PortletMode;
import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.curation.CurationMode;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnType;
import org.cytato.portlets.user.timeseries.client.events.CurationUpdateHandler;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCuration;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSItem;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSTreeItem;

/**
 * The Class CurationToolBar.
 * 
 */
public class CurationToolBar extends Panel implements SelectionHandler<TSTreeItem>, OpenHandler<TSItem>, CloseHandler<TSItem>, CurationUpdateHandler {

	/**
	 * Receives every click; the two destructive actions reach it only after the user confirms in a
	 * browser dialog.
	 */
	protected TSPortletManager tsManager;
	

	/**
	 * Enabled only when the selected tree item is a curation.
	 */
	protected ToolbarButton openCurationItem;
	/**
	 * No code in this class disables it, so Rules stays available in every state.
	 */
	protected ToolbarButton showRulesItem;
	/**
	 * A toggle button; the manager is told its pressed flag on each click rather than asked to
	 * flip a filter.
	 */
	protected ToolbarButton showOnlyErrors;
	/**
	 * Built in every mode but placed on the toolbar only in TIME_SERIES portlet mode; its disabled
	 * state is still updated when it is not shown.
	 */
	protected ToolbarButton batchReplace;
	/**
	 * Enabled together with the error filter in ERROR_EDIT mode; the deletion it asks for covers
	 * rows with unrecognized values.
	 */
	protected ToolbarButton removeAllErrors;
	/**
	 * Enabled by ERROR_EDIT mode and disabled by NORMAL mode, an open or a close.
	 */
	protected ToolbarButton cancelEditing;
	/**
	 * Enabled only by onCurationErrorUpdate reporting zero errors.
	 */
	protected ToolbarButton saveEditingSession;
	/**
	 * Follows the allDefined flag of the last column-definition update, and is disabled by any
	 * open or close.
	 */
	protected ToolbarButton closeCurationItem;
	
	
	
	/**
	 * Instantiates a new curation tool bar.
	 * 
	 * @param tsManager the ts manager
	 */
	public CurationToolBar(final TSPortletManager tsManager) {
        // The title becomes this panel's tab label inside TSToolBar.
        super("Curation");
        setId("CurationToolBarPanel");
        setClosable(false);
        setHeight(26);
        
        this.tsManager = tsManager;
        
        Toolbar curationToolbar = new Toolbar();
        curationToolbar.setId("CurationToolBar");
               
        openCurationItem = new ToolbarButton();
        openCurationItem.setDisabled(true);
        openCurationItem.setIconCls("ts-open-icon");
        openCurationItem.setDisabledClass("icon-disabled");
        openCurationItem.setTooltip("<b>Open</b><br/>Open the selected Time Series");
        openCurationItem.addListener(new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
            	tsManager.openSelectedCuration();
            }
        });
        curationToolbar.addButton(openCurationItem);
               

        showRulesItem = new ToolbarButton();
        showRulesItem.setIconCls("list-rule-icon");
        showRulesItem.setDisabledClass("icon-disabled");
        showRulesItem.setTooltip("<b>Rules</b><br/>Show the availables Rules");
        showRulesItem.addListener(new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
            	tsManager.showRules();
            }
        });
        curationToolbar.addButton(showRulesItem);
               
        
        curationToolbar.addSeparator();
        
        showOnlyErrors = new ToolbarButton();
        showOnlyErrors.setEnableToggle(true);
        showOnlyErrors.setIconCls("ts-show-errors-icon");
        showOnlyErrors.setDisabledClass("icon-disabled");
        showOnlyErrors.setTooltip("<b>Show errors rows only</b>");
        showOnlyErrors.addListener(new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
            	tsManager.setShowOnlyErrors(showOnlyErrors.isPressed());
            }
        });
        showOnlyErrors.setDisabled(true);
        curationToolbar.addButton(showOnlyErrors);
        
        batchReplace = new ToolbarButton();
        batchReplace.setIconCls("ts-batch-replace-icon");
        batchReplace.setDisabledClass("icon-disabled");
        batchReplace.setTooltip("<b>Batch replace</b>");
        batchReplace.addListener(new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
            	tsManager.showBatchReplace();
            }
        });
        batchReplace.setDisabled(true);
        // Checked once at construction; a later change of TimeSeriesPortlet.mode neither adds nor
        // removes the button.
        if (TimeSeriesPortlet.mode==PortletMode.TIME_SERIES)
        	curationToolbar.addButton(batchReplace);
        
       
        removeAllErrors = new ToolbarButton();
        removeAllErrors.setIconCls("ts-remove-errors-icon");
        removeAllErrors.setDisabledClass("icon-disabled");
        removeAllErrors.setTooltip("<b>Remove all error rows</b>");
        removeAllErrors.addListener(new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
            	// Confirm blocks until the user answers; a negative answer returns false and
            	// nothing is sent to the manager.
            	boolean delete = Window.confirm("Are you sure you want to delete all rows that contain unrecognized values?");
            	if (delete)
            		tsManager.removeAllErrorsFromCuration();
            }
        });
        removeAllErrors.setDisabled(true);
        curationToolbar.addButton(removeAllErrors);
        
        cancelEditing = new ToolbarButton();
        cancelEditing.setIconCls("ts-cancel-edit-icon");
        cancelEditing.setDisabledClass("icon-disabled");
        cancelEditing.setTooltip("<b>Cancel editing</b>");
        cancelEditing.addListener(new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
            	// Same confirm guard: only a positive answer discards the session through the
            	// manager.
            	boolean delete = Window.confirm("Are you sure to cancel this editing session? All modifications will be lost");
            	if (delete)
            		tsManager.cancelCurationEditingSession();
            }
        });
        cancelEditing.setDisabled(true);
        curationToolbar.addButton(cancelEditing);
        
        saveEditingSession = new ToolbarButton();
        saveEditingSession.setIconCls("ts-save-edit-icon");
        saveEditingSession.setDisabledClass("icon-disabled");
        saveEditingSession.setTooltip("<b>Save editing session</b>");
        saveEditingSession.addListener(new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
            	// No confirm here; saving is gated only by the button having been enabled through
            	// a zero error count.
            	tsManager.saveCurationEditingSession();
            }
        });
        saveEditingSession.setDisabled(true);
        curationToolbar.addButton(saveEditingSession);
        
        curationToolbar.addSeparator();
        
        closeCurationItem = new ToolbarButton();
        closeCurationItem.setDisabled(true);
        closeCurationItem.setIconCls("ts-close-curation-icon");
        closeCurationItem.setDisabledClass("icon-disabled");
        closeCurationItem.setTooltip("<b>Close curation</b><br/>Close the current Time Series curation");
        closeCurationItem.addListener(new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
            	tsManager.closeTSCuration();
            }
        });
        curationToolbar.addButton(closeCurationItem);
               
        
        
        add(curationToolbar);
	}
	
	/**
	 * Disables everything except Open and Rules, leaving Open under the control of tree selection.
	 */
	protected void resetAllItems() {
		
		
		showOnlyErrors.setDisabled(true);
		batchReplace.setDisabled(true);
		removeAllErrors.setDisabled(true);
		cancelEditing.setDisabled(true);
		saveEditingSession.setDisabled(true);
		closeCurationItem.setDisabled(true);
		
	}

	/* (non-Javadoc)
	 * @see com.google.gwt.event.logical.shared.SelectionHandler#onSelection(com.google.gwt.event.logical.shared.SelectionEvent)
	 */
	@Override
	public void onSelection(SelectionEvent<TSTreeItem> event) {
		TSTreeItem item = event.getSelectedItem();
		// Only BASKET and ITEM tree items change anything; other types leave Open as it was.
		switch (item.getTreeItemType()) {
			case BASKET:
				openCurationItem.setDisabled(true);
				break;
			case ITEM:
				// The cast relies on ITEM-type tree items being TSItem instances.
				TSItem tsItem = (TSItem) item;
				switch (tsItem.getItemType()) {
					case CSV:
						openCurationItem.setDisabled(true);
						break;
					case CSV_IMPORT:
						openCurationItem.setDisabled(true);
						break;
					case CURATION:
						// A curation is the only item kind that enables Open.
						openCurationItem.setDisabled(false);
						break;
					case TIME_SERIES:
						openCurationItem.setDisabled(true);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
		
	}

	/* (non-Javadoc)
	 * @see com.google.gwt.event.logical.shared.OpenHandler#onOpen(com.google.gwt.event.logical.shared.OpenEvent)
	 */
	@Override
	public void onOpen(OpenEvent<TSItem> event) {
		// Opening any of these three kinds, not only a curation, clears the editing buttons, so a
		// CSV opened after a curation edit never inherits Save or Cancel.
		switch (event.getTarget().getItemType()) {
			case CSV:
			case CURATION:
			case TIME_SERIES:
				resetAllItems();
				break;
			default:
				break;
		}
	}

	/* (non-Javadoc)
	 * @see com.google.gwt.event.logical.shared.CloseHandler#onClose(com.google.gwt.event.logical.shared.CloseEvent)
	 */
	@Override
	public void onClose(CloseEvent<TSItem> event) {
		// Closing works like opening: the buttons come back only through later curation update
		// events.
		switch (event.getTarget().getItemType()) {
			case CSV:
			case CURATION:
			case TIME_SERIES:
				resetAllItems();
				break;
			default:
				break;
		}
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.timeseries.client.events.CurationUpdateHandler#onColumnDefinitionUpdate(org.cytato.portlets.user.timeseries.client.tstree.model.GWTCuration, org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig, boolean)
	 */
	@Override
	public void onColumnDefinitionUpdate(GWTCuration curation, TSColumnConfig updatedColumn, boolean allDefined) {
		// For example, allDefined false disables Close, and true enables it once every column has
		// a definition.
		closeCurationItem.setDisabled(!allDefined);	
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.timeseries.client.events.CurationUpdateHandler#onCurationErrorUpdate(org.cytato.portlets.user.timeseries.client.tstree.model.GWTCuration, long)
	 */
	@Override
	public void onCurationErrorUpdate(GWTCuration curation, long errors) {
		// A nonzero count leaves Save as it is; only NORMAL mode, an open or a close turns Save
		// off again.
		if (errors==0)
			saveEditingSession.setDisabled(false);
		
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.timeseries.client.events.CurationUpdateHandler#onCurationModeUpdate(org.cytato.portlets.user.timeseries.client.tstree.model.GWTCuration, org.cytato.portlets.user.timeseries.client.curation.CurationMode, org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig)
	 */
	@Override
	public void onCurationModeUpdate(GWTCuration curation, CurationMode mode,
			TSColumnConfig updatedColumn) {
		
		// NORMAL turns every editing button off. ERROR_EDIT enables the error filter, error removal
		// and cancel but leaves save to onCurationErrorUpdate. Modes not listed change nothing.
		switch (mode) {
		
			// NORMAL leaves Open and Close alone, so Close still follows column definitions
			// outside error editing.
			case NORMAL:
				showOnlyErrors.setDisabled(true);
				batchReplace.setDisabled(true);
				removeAllErrors.setDisabled(true);
				cancelEditing.setDisabled(true);
				saveEditingSession.setDisabled(true);
				break;
			case ERROR_EDIT:
				// True only for a non-null column of type DIMENSION; a null column or any other
				// type gives false and disables Batch replace.
				boolean batchReplaceEnabled = updatedColumn!=null?updatedColumn.getColumnType()==TSColumnType.DIMENSION:false;
				batchReplace.setDisabled(!batchReplaceEnabled);
				showOnlyErrors.setDisabled(false);
				removeAllErrors.setDisabled(false);
				cancelEditing.setDisabled(false);
				break;
			default:
				break;
		}
	}
}
