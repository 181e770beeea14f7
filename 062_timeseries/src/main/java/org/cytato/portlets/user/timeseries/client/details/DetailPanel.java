/*
 * Shows the details of the tree item that the user selects or opens, or an empty "No element
 * selected" card. It holds one card per item kind and reacts to selection, open, remove and
 * publish events by setting up the matching card and bringing it to the front. showItem remembers
 * the item last shown, so removing that item resets the view to the empty card.
 */
package org.cytato.portlets.user.timeseries.client.details;

import com.google.gwt.event.logical.shared.OpenEvent;
import com.google.gwt.event.logical.shared.OpenHandler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.user.client.ui.HTML;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.CardLayout;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.events.RemoveEvent;
import org.cytato.portlets.user.timeseries.client.events.RemoveHandler;
import org.cytato.portlets.user.timeseries.client.events.TimeSeriesUpdateHandler;
import org.cytato.portlets.user.timeseries.client.ts.PublishingLevel;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesOperation;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSV;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSVImport;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCuration;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSItem;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSTreeItem;

public class DetailPanel extends Panel implements SelectionHandler<TSTreeItem>, OpenHandler<TSItem>, RemoveHandler<TSItem>, TimeSeriesUpdateHandler{
	protected HTML emptyPanel;
	protected CSVImportDetailPanel importDetailPanel;
	protected CSVDetailPanel csvDetailPanel;
	protected TimeSeriesDetailPanel curationDetailPanel;
	protected TimeSeriesDetailPanel tsDetailPanel;
	protected CardLayout cardLayout;

	//show item
	protected TSItem showItem = null;

	/**
	 * The cards are added in a fixed order: 0 empty, 1 import, 2 CSV, 3 curation and 4 time
	 * series. showCSVImport and reset depend on these indices, and the other show methods look up
	 * their cards by component id.
	 */
	public DetailPanel(){
		cardLayout = new CardLayout();
		this.setLayout(cardLayout);
		this.emptyPanel = new HTML("<p>No element selected</p>");
		this.add(emptyPanel);
		
		this.importDetailPanel = new CSVImportDetailPanel();
		this.add(importDetailPanel);

		this.csvDetailPanel = new CSVDetailPanel();
		this.add(csvDetailPanel);
		
		this.curationDetailPanel = new TimeSeriesDetailPanel("TS details");
		this.add(curationDetailPanel);

		
		this.tsDetailPanel = new TimeSeriesDetailPanel("TS details");
		this.add(tsDetailPanel);

		this.setActiveItem(0);
	}

	public void showCSVImport(GWTCSVImport csvImport){
		this.showItem = csvImport;
		this.importDetailPanel.setup(csvImport);
		// Index 1 is the import card only because of the order in which the constructor adds the
		// cards.
		this.setActiveItem(1);
	}

	public void showCSV(GWTCSV csvDetail){
		this.showItem = csvDetail;
		this.csvDetailPanel.setup(csvDetail);
		this.setActiveItemID(csvDetailPanel.getId());
	}

	public void showCuration(GWTCuration curation){
		this.showItem = curation;
		this.curationDetailPanel.setup(curation);
		this.setActiveItemID(curationDetailPanel.getId());
	}

	public void showTimeSeries(GWTTS ts){
		this.showItem = ts;
		this.tsDetailPanel.setup(ts);
		this.setActiveItemID(tsDetailPanel.getId());
	}

	/**
	 * Clears showItem so that a later remove event cannot match a stale item, then shows the empty
	 * card.
	 */
	public void reset(){
		this.showItem = null;
		this.setActiveItem(0);			
	}

	@Override
	public void onSelection(SelectionEvent<TSTreeItem> event) {

		TSTreeItem selectedItem = event.getSelectedItem();

		// Casts depend on the reported types matching the runtime classes. A basket selection
		// shows the empty card, and other tree item types or item kinds leave the current card
		// unchanged.
		switch (selectedItem.getTreeItemType()) {
		case ITEM:
			TSItem selectedTSItem = (TSItem) selectedItem;
			switch (selectedTSItem.getItemType()) {
			case CSV:
				this.showCSV((GWTCSV)selectedItem);
				break;
			case CURATION:
				this.showCuration((GWTCuration)selectedItem);
				break;
			case TIME_SERIES:
				this.showTimeSeries((GWTTS)selectedItem);
				break;
			case CSV_IMPORT:
				this.showCSVImport((GWTCSVImport) selectedItem);
				break;
			default:
				break;
			}
			break;		
		case BASKET:
			this.reset();
			break;
		default:
			break;
		}

	}

	@Override
	public void onOpen(OpenEvent<TSItem> event) {

		TSItem target = event.getTarget();		

		// Unlike onSelection, an open event only handles CSV, curation and time series items;
		// other kinds leave the current card unchanged.
		switch (target.getItemType()) {
		case CSV:
			this.showCSV((GWTCSV) event.getTarget());
			break;
		case CURATION:
			this.showCuration((GWTCuration)event.getTarget());
			break;
		case TIME_SERIES:
			this.showTimeSeries((GWTTS)event.getTarget());
			break;
		default:
			break;
		}

	}

	@Override
	public void onRemove(RemoveEvent<TSItem> event) {

		// Matched with equals against the item last shown, so removing any other item leaves the
		// view as it is.
		if (event.getTarget().equals(this.showItem))
			this.reset();

	}

	@Override
	public void onAppliedOperationUpdate(GWTTS time_series, ArrayList<TimeSeriesOperation> appliedOperations) {

	}

	@Override
	public void onPublish(GWTTS timeseries, PublishingLevel pubLevel) {
		// Switches to the time series card for the published series, even if a different item was
		// being shown.
		this.showTimeSeries(timeseries);
	}

}
