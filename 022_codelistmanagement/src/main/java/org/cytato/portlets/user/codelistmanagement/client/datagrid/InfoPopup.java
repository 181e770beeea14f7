/*
 * Auto-hiding popup that lists the applied operation descriptions under a header, with an undo
 * button beside the last row. It tracks its own visibility so the status label in InfoPanel can
 * toggle it.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DecoratedPopupPanel;
import com.google.gwt.user.client.ui.FlexTable;

import java.util.ArrayList;

import org.cytato.portlets.user.codelistmanagement.client.ts.TimeSeriesOperation;

public class InfoPopup extends DecoratedPopupPanel
{
	protected Button undoButton;
	/**
	 * Set in every show and hide override, auto-close included.
	 */
	protected boolean popupVisible = false; 
	
	public InfoPopup(ArrayList<TimeSeriesOperation> operations)
	{
		// Passing true makes the popup hide when the user clicks outside it.
		super(true);
		
		FlexTable infoTable = new FlexTable();
		FlexTable.FlexCellFormatter cellFormatter = infoTable.getFlexCellFormatter();
		
		infoTable.setCellSpacing(2);
		infoTable.setCellPadding(1);
		infoTable.setHTML(0,0, "<b>Applied operations:</b>");
		cellFormatter.setColSpan(0, 0, 2);
		
		for (TimeSeriesOperation operation : operations)
		{
			int row = infoTable.getRowCount();
			infoTable.setHTML(row, 0, "<i>"+operation.getDescription()+"</i>");
		}
		
		undoButton = new Button("<img src=\""+GWT.getModuleBaseURL()+"/images/arrow_undo.png\"/>");
		undoButton.setStylePrimaryName("imageButton");
		undoButton.setTitle("Discard this operation");
		undoButton.addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent event)
			{
				hide();
			}
		});
		
		// The button goes into column 1 of the last row, next to the last operation, or next to
		// the header when the list is empty.
		infoTable.setWidget(infoTable.getRowCount()-1, 1, undoButton);
		
		setAnimationEnabled(false); 
		setWidget(infoTable);
		
		popupVisible = false;
	}
	
	@Override
	public void show()
	{
		popupVisible = true;
		super.show();
	}
	
	@Override
	public void hide()
	{
		popupVisible = false;
		super.hide();
	}
	
	@Override
	public void hide(boolean autoClosed)
	{
		popupVisible = false;
		super.hide(autoClosed);
	}
	
	/**
	 * Handlers are attached to the undo button, not the popup, and run alongside the one that
	 * hides the popup.
	 */
	public void addClickHandler(ClickHandler handler)
	{
		undoButton.addClickHandler(handler);
	}
	
	public boolean isPopupVisible()
	{
		return popupVisible;
	}
}
