/*
 * Hosts the CSV, Curation and time-series toolbars as tabs of one tab panel and connects each of
 * them to its event sources. The tree passed as source sends selection events to all three, while
 * the manager sends them open and close events and their own update events. The panel also listens
 * for opens itself and brings the matching toolbar tab to the front.
 */
package org.cytato.portlets.user.timeseries.client.toolbar;

import com.google.gwt.event.logical.shared.HasSelectionHandlers;
import com.google.gwt.event.logical.shared.OpenEvent;
import com.google.gwt.event.logical.shared.OpenHandler;
import com.gwtext.client.widgets.TabPanel;

import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSItem;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSTreeItem;

/**
 * The Class TSToolBar.
 * 
 */
public class TSToolBar extends TabPanel implements OpenHandler<TSItem> {

	protected TSPortletManager tsManager;

	
	protected CSVToolBar csvToolBar;
	protected CurationToolBar curationToolBar;
	protected TimeSeriesToolBar timeseriesToolBar;
	
	/**
	 * Instantiates a new tool bar tab panel.
	 * 
	 * @param tsManager the ts manager
	 * @param source the source
	 */
	public TSToolBar(final TSPortletManager tsManager, HasSelectionHandlers<TSTreeItem> source) {
        this.tsManager = tsManager;
        setId("ToolbarsPanel");
        setHeight(55);
               
        csvToolBar = new CSVToolBar(tsManager);
        // Each toolbar registers with the same source, so one tree selection updates the buttons
        // on all three tabs, visible or not.
        source.addSelectionHandler(csvToolBar);
        tsManager.addOpenHandler(csvToolBar);
        tsManager.addCloseHandler(csvToolBar);
        add(csvToolBar);
        
        curationToolBar = new CurationToolBar(tsManager);
        source.addSelectionHandler(curationToolBar);
        tsManager.addCurationUpdateHandler(curationToolBar);
        tsManager.addOpenHandler(curationToolBar);
        tsManager.addCloseHandler(curationToolBar);
        add(curationToolBar);
               
        timeseriesToolBar = new TimeSeriesToolBar(tsManager);
        source.addSelectionHandler(timeseriesToolBar);
        tsManager.addTimeSeriesUpdateHandler(timeseriesToolBar);
        tsManager.addOpenHandler(timeseriesToolBar);
        tsManager.addCloseHandler(timeseriesToolBar);
        add(timeseriesToolBar);
        
        // Registered only for open events; closing an item leaves the active tab where it is.
        tsManager.addOpenHandler(this);
	}
	
	
	/* (non-Javadoc)
	 * @see com.google.gwt.event.logical.shared.OpenHandler#onOpen(com.google.gwt.event.logical.shared.OpenEvent)
	 */
	@Override
	public void onOpen(OpenEvent<TSItem> event) {
		switch (event.getTarget().getItemType()) {
			case CSV:
				// Tabs are looked up by the ids each toolbar sets in its own constructor.
				setActiveTab(csvToolBar.getId());
				break;
			case CURATION:
				setActiveTab(curationToolBar.getId());
				break;
			case TIME_SERIES:
				setActiveTab(timeseriesToolBar.getId());
				break;
			default:
				break;
		}
	}
}
