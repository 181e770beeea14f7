/*
 * Provides the CSV tab of the toolbar: five buttons whose clicks go straight to TSPortletManager
 * and whose enabled state follows tree selection and open and close events. Only Import starts
 * enabled. Selecting a CSV enables Open, and selecting a CSV import enables Resume only when its
 * upload has reached UPLOADTERMINATED. Opening a CSV enables Create TS and Export. Closing a CSV
 * returns the buttons to the start state, except that Open keeps whatever the last selection set.
 */
package org.cytato.portlets.user.timeseries.client.toolbar;

import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.OpenEvent;
import com.google.gwt.event.logical.shared.OpenHandler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;

import org.cytato.portlets.user.timeseries.client.csv.importwizard.ImportState;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSVImport;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSItem;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSItemType;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSTreeItem;

/**
 * The Class CSVToolBar.
 * 
 */
public class CSVToolBar extends Panel implements SelectionHandler<TSTreeItem>, OpenHandler<TSItem>, CloseHandler<TSItem> {

	/**
	 * Enabled only by onOpen for a CSV, and disabled again when a CSV closes.
	 */
	protected ToolbarButton createTSItem;
	/**
	 * Enabled when a CSV tree item is selected and disabled for baskets, curations and time
	 * series; resetAllItems never touches it.
	 */
	protected ToolbarButton openCSVItem;
	protected ToolbarButton exportCSVItem;
	/**
	 * Set from the last selected CSV import's upload state; selecting other kinds of item leaves
	 * it unchanged.
	 */
	protected ToolbarButton resumeImportCSVItem;
	/**
	 * Target of every button click; the toolbar keeps no CSV data of its own.
	 */
	protected TSPortletManager tsManager; 
	
	
	/**
	 * Never disabled in this class, so Import stays available whatever is selected or open.
	 */
	protected ToolbarButton importCSVItem;
	
	/**
	 * Instantiates a new cSV tool bar.
	 * 
	 * @param tsManager the ts manager
	 */
	public CSVToolBar(final TSPortletManager tsManager) {
        // The title becomes the tab label when TSToolBar adds this panel to its tab panel.
        super("CSV");
        setId("CSVToolBarPanel");
        setClosable(false);
        setHeight(26);
        
        this.tsManager = tsManager;
                               
        Toolbar mainToolbar = new Toolbar();
        mainToolbar.setId("CSVToolBar");
               
        importCSVItem = new ToolbarButton();
        importCSVItem.setIconCls("csv-import-icon");
        importCSVItem.setDisabledClass("icon-disabled");
        importCSVItem.setTooltip("<b>Import CSV</b><br/>Import a new CSV into the system");
        importCSVItem.addListener(new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
            	tsManager.importCSV();
            }
        });
        mainToolbar.addButton(importCSVItem);
        
        
        resumeImportCSVItem = new ToolbarButton();
        resumeImportCSVItem.setIconCls("csv-imported-node-icon");
        resumeImportCSVItem.setDisabledClass("icon-disabled");
        resumeImportCSVItem.setTooltip("<b>Resume Import CSV</b><br/Resume a CSV Import setted in background");
        resumeImportCSVItem.setDisabled(true);
        resumeImportCSVItem.addListener(new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
            	tsManager.resumeSelectedImport();
            }
        });
        mainToolbar.addButton(resumeImportCSVItem);
               
        openCSVItem = new ToolbarButton();
        openCSVItem.setDisabled(true);
        openCSVItem.setIconCls("csv-open-icon");
        openCSVItem.setDisabledClass("icon-disabled");
        openCSVItem.setTooltip("<b>Open</b><br/>Open the selected CSV");
        openCSVItem.addListener(new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
            	tsManager.openSelectedCSV();
            }
        });
        mainToolbar.addButton(openCSVItem);
               
        mainToolbar.addSeparator();
        
        createTSItem = new ToolbarButton();
        createTSItem.setDisabled(true);
        createTSItem.setIconCls("ts-new-icon");
        createTSItem.setDisabledClass("icon-disabled");
        createTSItem.setTooltip("<b>Create TS</b><br/>Create a new Time Series from the selected CSV");
        createTSItem.addListener(new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
            	tsManager.createCuration();
            }
        });
        mainToolbar.addButton(createTSItem);
       
        exportCSVItem = new ToolbarButton();
        exportCSVItem.setDisabled(true);
        exportCSVItem.setIconCls("csv-export-icon");
        exportCSVItem.setDisabledClass("icon-disabled");
        exportCSVItem.setTooltip("<b>Export</b><br/>Export the CSV");
        exportCSVItem.addListener(new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
            	tsManager.exportCSV();
            }
        });
        mainToolbar.addButton(exportCSVItem);
         
        add(mainToolbar);
	}
	
	/**
	 * Reset all items.
	 */
	protected void resetAllItems() {
		// Brings every button but Open back to its initial state; Open is left as the last
		// selection set it.
		importCSVItem.setDisabled(false);
		resumeImportCSVItem.setDisabled(true);
		createTSItem.setDisabled(true);
		exportCSVItem.setDisabled(true);
	}
	
	/* (non-Javadoc)
	 * @see com.google.gwt.event.logical.shared.SelectionHandler#onSelection(com.google.gwt.event.logical.shared.SelectionEvent)
	 */
	@Override
	public void onSelection(SelectionEvent<TSTreeItem> event) {
		TSTreeItem item = event.getSelectedItem();
		// Tree item types other than BASKET and ITEM fall through to default and leave every
		// button unchanged.
		switch (item.getTreeItemType()) {
			case BASKET:
				openCSVItem.setDisabled(true);
				break;
			case ITEM:
				// The cast relies on ITEM-type tree items being TSItem instances; any other object
				// would throw a ClassCastException here.
				TSItem tsItem = (TSItem) item;
				switch (tsItem.getItemType()) {
					case CSV:
						openCSVItem.setDisabled(false);
						break;
					case CSV_IMPORT:
						// The cast uses the tree item itself, relying on CSV_IMPORT items being
						// GWTCSVImport instances.
						GWTCSVImport csvImport = (GWTCSVImport) item;
						// For example, an import whose status is UPLOADTERMINATED enables Resume,
						// while an import in any other state disables it.
						if (csvImport.getImportStatus().getState()==ImportState.UPLOADTERMINATED) {
							resumeImportCSVItem.setDisabled(false);
						} else {
							resumeImportCSVItem.setDisabled(true);
						}
						break;
					case CURATION:
						openCSVItem.setDisabled(true);
						break;
					case TIME_SERIES:
						openCSVItem.setDisabled(true);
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
		// Only a CSV counts here; opening a curation or a time series leaves Create TS and Export
		// as they were.
		if (event.getTarget().getItemType() == TSItemType.CSV) {
			createTSItem.setDisabled(false);
			exportCSVItem.setDisabled(false);
		}
		
	}

	/* (non-Javadoc)
	 * @see com.google.gwt.event.logical.shared.CloseHandler#onClose(com.google.gwt.event.logical.shared.CloseEvent)
	 */
	@Override
	public void onClose(CloseEvent<TSItem> event) {
		if (event.getTarget().getItemType() == TSItemType.CSV) {
			// Resets to the start state after the CSV closes, so Create TS and Export stay
			// disabled until another CSV is opened.
			resetAllItems();
			createTSItem.setDisabled(true);
			exportCSVItem.setDisabled(true);
		}
	}
}
