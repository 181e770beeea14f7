/*
 * Builds the Time Series portlet's button toolbar and keeps each button's enabled state in step
 * with what the user has selected, opened or changed. The constructor creates every button
 * disabled except workspace loading, and wires each click straight to a method on the shared
 * TSPortletManager, which does the actual work. Tree selection, open and close events, and
 * applied-operation updates then arrive through the implemented handler interfaces. They switch
 * groups of buttons through a few status methods. Which VTI buttons and the GIS button appear
 * depends on the static portlet mode, read once at construction.
 */
package org.cytato.portlets.user.timeseries.client.toolbar;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.OpenEvent;
import com.google.gwt.event.logical.shared.OpenHandler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.PortletMode;
import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.events.TimeSeriesUpdateHandler;
import org.cytato.portlets.user.timeseries.client.ts.PublishingLevel;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesOperation;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSItem;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSTreeItem;

/**
 * Acts as listener for the tree (selection, open, close) and for applied-operation updates, so it
 * must be registered with those sources to react. By itself it only reflects state and never
 * changes the time series.
 */
public class TimeSeriesToolBar extends Panel implements SelectionHandler< TSTreeItem >, OpenHandler< TSItem >, CloseHandler< TSItem >, TimeSeriesUpdateHandler {

	/**
	 * Buttons for the open, save, history and export actions. Open is driven only by tree
	 * selection, while the others follow the open/close status.
	 */
	protected ToolbarButton openTSItem;
	protected ToolbarButton saveTSItem;
	protected ToolbarButton historyTSItem;
	protected ToolbarButton exportTSItem;

	/**
	 * Workspace buttons. Load stays enabled in every status, while save is disabled whenever there
	 * are unsaved applied operations.
	 */
	protected ToolbarButton loadWorkspace;
	protected ToolbarButton saveWorkspace;

	/**
	 * Buttons that start an operation on the open time series. They are enabled together when a
	 * time series is opened, and disabled together when it is closed.
	 */
	protected ToolbarButton filterTSItem;
	protected ToolbarButton unionTSItem;
	protected ToolbarButton denormalizeTSItem;
	protected ToolbarButton groupTSItem;
	protected ToolbarButton aggregateTSItem;
	protected ToolbarButton reallocationTSItem;
	protected ToolbarButton chartTSItem;
	protected ToolbarButton rItem;
	protected ToolbarButton gisItem;

	/**
	 * Undo buttons, enabled only while at least one applied operation is reported by
	 * onAppliedOperationUpdate.
	 */
	protected ToolbarButton discardCurrentOperationTSItem;
	protected ToolbarButton discardAllOperationsTSItem;

	protected ToolbarButton publishTSItem;

	// BEGIN VTI ONLY
	protected ToolbarButton enrichTSItem;
	/**
	 * Enrichment-related buttons are constructed in every mode but only added to the toolbar in
	 * VTI mode. The fields are therefore never null, and the status methods can toggle them
	 * without a mode check.
	 */
	protected ToolbarButton addFAOAreasTSItem;
	protected ToolbarButton fishingMETSItem;
	// END VTI ONLY

	protected TSPortletManager tsManager;

	/**
	 * Creates the buttons in display order, with separators between groups, and adds the finished
	 * Toolbar to this panel as its only child. Each listener calls the manager passed here, so
	 * that manager must be fully usable before any button is clicked.
	 */
	public TimeSeriesToolBar(final TSPortletManager tsManager) {
		super("Time Series");

		setId("TSToolBarPanel");

		setClosable(false);

		// A fixed height keeps the panel just tall enough for one toolbar row.
		setHeight(26);

		this.tsManager = tsManager;

		Toolbar tsToolbar = new Toolbar();

		tsToolbar.setId("TSToolBar");

		// Stays disabled until onSelection sees a TIME_SERIES item. No other status method touches
		// it.
		openTSItem = new ToolbarButton();
		openTSItem.setDisabled(true);
		openTSItem.setIconCls("ts-open-icon");
		openTSItem.setDisabledClass("icon-disabled");
		openTSItem.setTooltip("<b>Open</b><br/>Open the selected Time Series");
		openTSItem.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.openSelectedTS();
			}
		});
		tsToolbar.addButton(openTSItem);

		saveTSItem = new ToolbarButton();
		saveTSItem.setDisabled(true);
		saveTSItem.setIconCls("ts-save-icon");
		saveTSItem.setDisabledClass("icon-disabled");
		saveTSItem.setTooltip("<b>Save</b><br/>Save the current Time Series");
		saveTSItem.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.saveTS();
			}
		});
		tsToolbar.addButton(saveTSItem);

		exportTSItem = new ToolbarButton();
		exportTSItem.setDisabled(true);
		exportTSItem.setIconCls("ts-export-icon");
		exportTSItem.setDisabledClass("icon-disabled");
		exportTSItem.setTooltip("<b>Export</b><br/>Export the current Time Series");
		exportTSItem.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.exportTS();
			}
		});
		tsToolbar.addButton(exportTSItem);

		tsToolbar.addSeparator();

		loadWorkspace = new ToolbarButton();
		// The only button enabled at start, since loading from a workspace needs no open time
		// series.
		loadWorkspace.setDisabled(false);
		loadWorkspace.setIconCls("load-workspace-icon");
		loadWorkspace.setDisabledClass("icon-disabled");
		loadWorkspace.setTooltip("<b>Load from workspace</b><br/>Load a Time Series from a workspace");
		loadWorkspace.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.loadTSFromWorkspace();
			}
		});
		tsToolbar.addButton(loadWorkspace);

		saveWorkspace = new ToolbarButton();
		saveWorkspace.setDisabled(true);
		saveWorkspace.setIconCls("save-workspace-icon");
		saveWorkspace.setDisabledClass("icon-disabled");
		saveWorkspace.setTooltip("<b>Save in workspace</b><br/>Save the open Time Series in the workspace");
		saveWorkspace.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.saveTSInWorkspace();
			}
		});
		tsToolbar.addButton(saveWorkspace);

		tsToolbar.addSeparator();

		historyTSItem = new ToolbarButton();
		historyTSItem.setDisabled(true);
		historyTSItem.setIconCls("ts-history-icon");
		historyTSItem.setDisabledClass("icon-disabled");
		historyTSItem.setTooltip("<b>History</b><br/>Show the current Time Series history");
		historyTSItem.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.showTSHistory();
			}
		});
		tsToolbar.addButton(historyTSItem);

		tsToolbar.addSeparator();

		filterTSItem = new ToolbarButton();
		filterTSItem.setIconCls("ts-filter-icon");
		filterTSItem.setDisabledClass("icon-disabled");
		filterTSItem.setTooltip("<b>Filter TS</b><br/>Filter the open TS");
		filterTSItem.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.editTSFilter();
			}
		});
		// Operation buttons start disabled and are enabled by setOpenTSStatus once a time series
		// is opened.
		filterTSItem.setDisabled(true);
		tsToolbar.addButton(filterTSItem);

		unionTSItem = new ToolbarButton();
		unionTSItem.setIconCls("ts-union-icon");
		unionTSItem.setDisabledClass("icon-disabled");
		unionTSItem.setTooltip("<b>Union</b><br/>Union the open TS with another one");
		unionTSItem.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.unionTS();
			}
		});
		unionTSItem.setDisabled(true);
		tsToolbar.addButton(unionTSItem);

		denormalizeTSItem = new ToolbarButton();
		denormalizeTSItem.setIconCls("ts-denormalize-icon");
		denormalizeTSItem.setDisabledClass("icon-disabled");
		denormalizeTSItem.setTooltip("<b>Denormalize</b><br/>Denormalize the open TS");
		denormalizeTSItem.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.showTSDenormalizeWindow();
			}
		});
		denormalizeTSItem.setDisabled(true);
		tsToolbar.addButton(denormalizeTSItem);

		groupTSItem = new ToolbarButton();
		groupTSItem.setIconCls("ts-group-icon");
		groupTSItem.setDisabledClass("icon-disabled");
		groupTSItem.setTooltip("<b>Group</b><br/>Group the open TS");
		groupTSItem.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.showTSGroupingWindow();
			}
		});
		groupTSItem.setDisabled(true);
		tsToolbar.addButton(groupTSItem);

		aggregateTSItem = new ToolbarButton();
		aggregateTSItem.setIconCls("ts-aggregate-icon");
		aggregateTSItem.setDisabledClass("icon-disabled");
		aggregateTSItem.setTooltip("<b>Aggregate</b><br/>Aggregate the open TS");
		aggregateTSItem.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.showTSAggregationWindow();
			}
		});
		aggregateTSItem.setDisabled(true);
		tsToolbar.addButton(aggregateTSItem);

		reallocationTSItem = new ToolbarButton();
		reallocationTSItem.setIconCls("ts-reallocation-icon");
		reallocationTSItem.setDisabledClass("icon-disabled");
		reallocationTSItem.setTooltip("<b>Reallocate</b><br/>Reallocate the open TS");
		reallocationTSItem.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.importCSV();			}
		});
		reallocationTSItem.setDisabled(true);

		// BEGIN VTI ONLY
		tsToolbar.addSeparator();
		enrichTSItem = new ToolbarButton();
		enrichTSItem.setIconCls("ts-enrich-icon");
		enrichTSItem.setDisabledClass("icon-disabled");
		enrichTSItem.setTooltip("<b>Enrich VTI Information</b><br/>Enrich this TS with bathymetry, fishing hours and classification");
		enrichTSItem.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.requestEnrichmentParameters();
			}
		});
		enrichTSItem.setDisabled(true);
		// The three enrichment buttons are added only when the portlet runs in VTI mode. In other
		// modes they exist but are never shown.
		if (TimeSeriesPortlet.mode == PortletMode.VTI) {
			tsToolbar.addButton(enrichTSItem);
		}

		addFAOAreasTSItem = new ToolbarButton();
		addFAOAreasTSItem.setIconCls("ts-addFaoAreas-icon");
		addFAOAreasTSItem.setDisabledClass("icon-disabled");
		addFAOAreasTSItem.setTooltip("<b>Add FAO Areas</b><br/>Add FAO Areas subdivisions belonging to the points of this TS");
		addFAOAreasTSItem.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.requestAddFaoAreasParameters();
			}
		});
		addFAOAreasTSItem.setDisabled(true);
		if (TimeSeriesPortlet.mode == PortletMode.VTI) {
			tsToolbar.addButton(addFAOAreasTSItem);
		}

		fishingMETSItem = new ToolbarButton();
		fishingMETSItem.setIconCls("ts-fishingme-icon");
		fishingMETSItem.setDisabledClass("icon-disabled");
		fishingMETSItem.setTooltip("<b>Fishing Monthly Effort</b><br/>Produces the Fishing Monthly Effort map");
		fishingMETSItem.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.requestFishingMEParameters();
			}
		});
		fishingMETSItem.setDisabled(true);
		if (TimeSeriesPortlet.mode == PortletMode.VTI) {
			tsToolbar.addButton(fishingMETSItem);
		}
		// The closing separator is added only when the VTI group was added, so other modes do not
		// get two separators in a row.
		if (TimeSeriesPortlet.mode == PortletMode.VTI) {
			tsToolbar.addSeparator();
		}
		// END VTI ONLY

		discardCurrentOperationTSItem = new ToolbarButton();
		discardCurrentOperationTSItem.setIconCls("ts-discard-current-icon");
		discardCurrentOperationTSItem.setDisabledClass("icon-disabled");
		discardCurrentOperationTSItem.setTooltip("<b>Discard</b><br/>Discard the last operation");
		discardCurrentOperationTSItem.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.discardCurrentOperation();
			}
		});
		discardCurrentOperationTSItem.setDisabled(true);
		tsToolbar.addButton(discardCurrentOperationTSItem);

		discardAllOperationsTSItem = new ToolbarButton();
		discardAllOperationsTSItem.setIconCls("ts-discard-all-icon");
		discardAllOperationsTSItem.setDisabledClass("icon-disabled");
		discardAllOperationsTSItem.setTooltip("<b>Discard All</b><br/>Discard all applied operations");
		discardAllOperationsTSItem.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.discardAllOperations();
			}
		});
		discardAllOperationsTSItem.setDisabled(true);
		tsToolbar.addButton(discardAllOperationsTSItem);

		tsToolbar.addSeparator();

		chartTSItem = new ToolbarButton();
		chartTSItem.setIconCls("ts-chart-icon");
		chartTSItem.setDisabledClass("icon-disabled");
		chartTSItem.setTooltip("<b>Chart</b><br/>Creates charts from the open TS");
		chartTSItem.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.showTSCharts();
			}
		});
		chartTSItem.setDisabled(true);
		tsToolbar.addButton(chartTSItem);

		rItem = new ToolbarButton();
		rItem.setIconCls("ts-r-icon");
		rItem.setDisabledClass("icon-disabled");
		rItem.setTooltip("<b>R</b><br/>Open the current TS in R. Run loadCurrentTimeSeries() after logging in to R");
		rItem.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.showREnvironment();
			}
		});
		rItem.setDisabled(true);
		tsToolbar.addButton(rItem);

		gisItem = new ToolbarButton();
		gisItem.setIconCls("ts-gis-icon");
		gisItem.setDisabledClass("icon-disabled");
		gisItem.setTooltip("<b>TS to GIS</b><br/>Produces GIS layers for this TS<br/>");
		gisItem.addListener( new ButtonListenerAdapter() {
			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.requestGISParameters();
			}
		});
		gisItem.setDisabled(true);
		// The GIS button is shown only in TIME_SERIES mode, which makes it the counterpart of the
		// VTI-only group.
		if (TimeSeriesPortlet.mode == PortletMode.TIME_SERIES) {
			tsToolbar.addButton(gisItem);
		}

		tsToolbar.addSeparator();
		publishTSItem = new ToolbarButton();
		publishTSItem.setDisabled(true);
		publishTSItem.setIconCls("ts-publish-icon");
		publishTSItem.setDisabledClass("icon-disabled");
		publishTSItem.setTooltip("<b>Publish</b><br/>Publish the current Time Series");
		publishTSItem.addListener( new ButtonListenerAdapter() {

			@Override
			public void onClick( Button button, EventObject e ) {
				tsManager.openTSPublishWindow();
			}
		});
		tsToolbar.addButton(publishTSItem);

		// The panel shows nothing until the assembled toolbar is attached here, after all buttons
		// are in place.
		add(tsToolbar);
	}

	/**
	 * Returns the toolbar to its no-time-series-open state: every status-driven button is disabled
	 * except workspace loading. openTSItem is deliberately left alone, because its state belongs
	 * to the current tree selection and not to what is open.
	 */
	protected void setToCloseTSStatus() {
		saveTSItem.setDisabled(true);
		historyTSItem.setDisabled(true);
		exportTSItem.setDisabled(true);
		loadWorkspace.setDisabled(false);
		saveWorkspace.setDisabled(true);
		filterTSItem.setDisabled(true);
		unionTSItem.setDisabled(true);
		denormalizeTSItem.setDisabled(true);
		groupTSItem.setDisabled(true);
		aggregateTSItem.setDisabled(true);
		reallocationTSItem.setDisabled(true);
		// VTI ONLY
		enrichTSItem.setDisabled(true);
		addFAOAreasTSItem.setDisabled(true);
		fishingMETSItem.setDisabled(true);
		chartTSItem.setDisabled(true);
		rItem.setDisabled(true);
		gisItem.setDisabled(true);
		discardAllOperationsTSItem.setDisabled(true);
		discardCurrentOperationTSItem.setDisabled(true);
		publishTSItem.setDisabled(true);
	}

	/**
	 * Starts from the closed state and then enables what an open, unmodified time series allows.
	 * Save and both discard buttons stay disabled here, because they only make sense once
	 * onAppliedOperationUpdate reports operations. Running setToCloseTSStatus first means any
	 * button not listed below ends up disabled, whatever its earlier state.
	 */
	protected void setOpenTSStatus() {
		setToCloseTSStatus();
		historyTSItem.setDisabled(false);
		exportTSItem.setDisabled(false);
		loadWorkspace.setDisabled(false);
		saveWorkspace.setDisabled(false);
		filterTSItem.setDisabled(false);
		unionTSItem.setDisabled(false);
		denormalizeTSItem.setDisabled(false);
		groupTSItem.setDisabled(false);
		aggregateTSItem.setDisabled(false);
		reallocationTSItem.setDisabled(false);
		// VTI ONLY
		enrichTSItem.setDisabled(false);
		addFAOAreasTSItem.setDisabled(false);
		fishingMETSItem.setDisabled(false);
		chartTSItem.setDisabled(false);
		rItem.setDisabled(false);
		gisItem.setDisabled(false);
		discardAllOperationsTSItem.setDisabled(true);
		discardCurrentOperationTSItem.setDisabled(true);
		publishTSItem.setDisabled(false);
	}

	/**
	 * Disables export, publish, workspace save and all operation buttons. It leaves save, history,
	 * workspace load, open and both discard buttons as they are.
	 */
	protected void disableAllOperation() {
		exportTSItem.setDisabled(true);
		filterTSItem.setDisabled(true);
		unionTSItem.setDisabled(true);
		denormalizeTSItem.setDisabled(true);
		groupTSItem.setDisabled(true);
		aggregateTSItem.setDisabled(true);
		reallocationTSItem.setDisabled(true);
		// VTI ONLY
		enrichTSItem.setDisabled(true);
		addFAOAreasTSItem.setDisabled(true);
		fishingMETSItem.setDisabled(true);
		chartTSItem.setDisabled(true);
		rItem.setDisabled(true);
		gisItem.setDisabled(true);
		publishTSItem.setDisabled(true);
		saveWorkspace.setDisabled(true);
	}

	/**
	 * Sets the three VTI buttons from the list of operations already applied. Each operation can
	 * be applied once, and fishing effort needs enrichment first. For example, [ENRICHMENT] gives
	 * enrich disabled, add-areas enabled and fishing effort enabled, while an empty list gives the
	 * first two enabled and fishing effort disabled. The list must not be null.
	 */
	protected void checkVTIButtons(ArrayList<TimeSeriesOperation> operations) {
		Log.trace("checkVTIButtons operations: " + operations);
		// controllo se e' stato fatto enrichment
		enrichTSItem.setDisabled(operations.contains(TimeSeriesOperation.ENRICHMENT));
		// controllo se e' stato eseguito addedFaoAreas
		addFAOAreasTSItem.setDisabled(operations.contains(TimeSeriesOperation.ADDEDFAOAREAS));
		// The negation is intentional: fishing effort becomes available only after enrichment has
		// been applied.
		fishingMETSItem.setDisabled(!operations.contains(TimeSeriesOperation.ENRICHMENT));
	}

	/**
	 * Used after opening a time series in VTI mode, when the toolbar does not yet know which
	 * operations the server has recorded for it.
	 */
	protected void updateVTIButtonsCheckingHistory() {
		// Disabled before the asynchronous call, so none of the three can be clicked while the
		// answer is pending. If the call fails, they simply stay disabled.
		enrichTSItem.setDisabled(true);
		addFAOAreasTSItem.setDisabled(true);
		fishingMETSItem.setDisabled(true);
		
		// The request returns immediately. checkVTIButtons runs later, when the server responds,
		// and overrides the disabled state set just above.
		TimeSeriesPortlet.tsService.getAllAppliedOperations(new AsyncCallback<ArrayList<TimeSeriesOperation>>() {

			@Override
			public void onSuccess(ArrayList<TimeSeriesOperation> operations) {
				checkVTIButtons(operations);
			}

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error retrieving the applied operations", caught);
			}
		});
	}

	/**
	 * Enables Open only for a selected TIME_SERIES item. Baskets, CSV, CSV import and curation
	 * items disable it. A tree item type other than BASKET or ITEM leaves the button as it was,
	 * since neither switch has a default branch.
	 */
	@Override
	public void onSelection( SelectionEvent< TSTreeItem > event ) {
		TSTreeItem item = event.getSelectedItem();
		switch( item.getTreeItemType() ) {
			case BASKET:
				openTSItem.setDisabled( true );
				break;
			case ITEM:
				// The cast relies on every tree item of type ITEM being a TSItem. Any other class
				// here would throw ClassCastException.
				TSItem tsItem = (TSItem)item;
				switch( tsItem.getItemType() ) {
					case CSV:
						openTSItem.setDisabled( true );
						break;
					case CSV_IMPORT:					
						openTSItem.setDisabled( true );
						break;
					case CURATION:
						openTSItem.setDisabled( true );
						break;
					case TIME_SERIES:
						openTSItem.setDisabled( false );
						break;
				}
		}
	}

	/**
	 * Opening CSV or curation items resets the toolbar to the closed state, because the time
	 * series operations do not apply to them. A CSV_IMPORT item matches no case and leaves every
	 * button unchanged.
	 */
	@Override
	public void onOpen( OpenEvent< TSItem > event ) {

		switch( event.getTarget().getItemType() ) {
			case CSV:
				setToCloseTSStatus();
				break;
			case CURATION:
				setToCloseTSStatus();
				break;
			case TIME_SERIES:
				// In VTI mode, setOpenTSStatus enables all three VTI buttons, and the history
				// query that follows then narrows them down to what the applied operations allow.
				setOpenTSStatus();
				if (TimeSeriesPortlet.mode == PortletMode.VTI) {
					updateVTIButtonsCheckingHistory();
				}
				break;
		}
	}

	/**
	 * Only closing a time series resets the buttons. Closing a CSV or curation item leaves the
	 * toolbar as it is.
	 */
	@Override
	public void onClose(CloseEvent<TSItem> event) {

		switch( event.getTarget().getItemType() ) {
			case TIME_SERIES:
				setToCloseTSStatus();
				break;
		}
	}

	/**
	 * Updates the buttons after the list of applied operations changes. A non-empty list means
	 * unsaved changes exist, so save and both discards are enabled, workspace save is disabled,
	 * and denormalization is offered only if it has not been applied yet. For example,
	 * [DENORMALIZATION, ENRICHMENT] disables denormalize and enrich but enables fishing effort. An
	 * empty list, for instance after discarding everything, restores the plain open state.
	 */
	@Override
	public void onAppliedOperationUpdate(GWTTS timeseries, ArrayList<TimeSeriesOperation> operations) {

		if (operations.size() > 0) {
			saveTSItem.setDisabled(false);
			saveWorkspace.setDisabled(true);
			discardCurrentOperationTSItem.setDisabled(false);
			discardAllOperationsTSItem.setDisabled(false);
			int denormalizationCount = 0;
			int enrichCount = 0;
			// Only zero versus non-zero matters for each count, so the loop is just a presence
			// test for the two operation kinds.
			for (TimeSeriesOperation operation : operations) {
				if (operation == TimeSeriesOperation.DENORMALIZATION) denormalizationCount++;
				if (operation == TimeSeriesOperation.ENRICHMENT) enrichCount++;
			}
			if (denormalizationCount == 0) {
				denormalizeTSItem.setDisabled(false);
			} else {
				denormalizeTSItem.setDisabled(true);
			}
			if (enrichCount == 0) {
				enrichTSItem.setDisabled(false);
			} else {
				enrichTSItem.setDisabled(true);
			}
			// VTI ONLY
			checkVTIButtons(operations);
		} else {
			// Resetting to the open status disables save and both discards, matching a time series
			// with no pending operations.
			setOpenTSStatus();
			// VTI ONLY
			checkVTIButtons(operations);
		}
	}

	/**
	 * Publishing leaves every button state as it is.
	 */
	@Override
	public void onPublish(GWTTS timeseries, PublishingLevel level) {
	}
}
