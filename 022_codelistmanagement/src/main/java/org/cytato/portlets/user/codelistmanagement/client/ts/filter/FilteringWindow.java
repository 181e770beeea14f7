/*
 * A modal window that shows time-series filter settings as tabs: a summary tab first, then one tab
 * for each column. setupColumnConfigData chains three asynchronous calls on the data source: the
 * filtering condition, then the dimensions, then the column configurations. Each call starts only
 * inside the success handler of the one before it. Any failure unmasks the window, closes it and
 * shows an error alert. The received condition, or a new empty one, is kept in filteringCondition
 * and handed to the summary panel and to the column panels.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.TabPanel;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.layout.FitLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSKeyFamily;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.source.DataGridDataSource;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.gui.ColumnConditionPanel;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.gui.ResumingConditionsPanel;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.FieldConditionGroup;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.TSFilteringCondition;
import org.cytato.portlets.user.codelistmanagement.client.util.Util;

/**
 * 
 * <p> Time Series Filtering Window, contains the typed field specific panels </p>
 */
public class FilteringWindow extends Window {

	/**
	 * Holds the summary tab at index 0, followed by one ColumnConditionPanel per column, in the
	 * order the column configurations arrive.
	 */
	public TabPanel columnsTabPanel;
	
	public ArrayList<ColumnConditionPanel> configPanels = new ArrayList<ColumnConditionPanel>();
	
	/**
	 * Null until the first success handler of setupColumnConfigData sets it.
	 */
	protected TSFilteringCondition filteringCondition;
	
	public FilteringWindow() {
		super();
		// window settings
		this.setModal(true);
		// The window is 10 pixels larger each way than the 800 x 500 tab panel it fits around.
		this.setWidth(810);
		this.setHeight(510);
		this.setLayout(new FitLayout());
		
		Log.trace("FilteringWindow creating");

		/*
		 * Setup ColumnsTabPanel
		 */
		columnsTabPanel = new TabPanel();
		columnsTabPanel.setWidth(800);
		columnsTabPanel.setHeight(500);
		columnsTabPanel.setEnableTabScroll(true);
		// With deferred rendering off, every tab's content is built at once rather than when the
		// tab is first selected.
		columnsTabPanel.setDeferredRender(false);
		this.add(columnsTabPanel);
		
		Button applyButton = new Button("Apply");
		applyButton.addListener(new ButtonListenerAdapter() {
			@Override
			public void onClick(Button button, EventObject e) {
				close();
			}
		});
		addButton(applyButton);

		Button cancelButton = new Button("Cancel");
		cancelButton.addListener(new ButtonListenerAdapter() {
            @Override
            public void onClick(Button button, EventObject e) {
            	close();
            }
        });
		addButton(cancelButton);
		

	}
	
	/**
	 * Build and configure tabs creating related {@link ColumnConditionPanel}
	 * @param source data source used to retrieve data 
	 */
	public void setupColumnConfigData(final DataGridDataSource source){
		
		// The mask stays until the last call succeeds or any call fails, and each of those paths
		// removes it.
		getEl().mask("Loading data...");
		source.getFilteringCondition(new AsyncCallback<TSFilteringCondition>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error getting FilteringCondition", caught);
				getEl().unmask();
				FilteringWindow.this.close();
				// The window is closed before the alert, so the error is shown without the
				// half-loaded window behind it.
				Util.errorAlert("An error occurs getting the Time Series info, please retry. If the error persists please contact the support team.",
				"Error getting FilteringCondition", caught);
			}

			@Override
			public void onSuccess(TSFilteringCondition fCondition) {
				Log.trace("FilteringCondition received");
				// The tabs below read and edit the received condition, or a new, empty one when none is set.
				filteringCondition = fCondition != null ? fCondition : new TSFilteringCondition();
				
				Log.trace("Getting dimensions list");
				source.listDimension(new AsyncCallback<ArrayList<TSKeyFamily>>() {
					
					@Override
					public void onSuccess(ArrayList<TSKeyFamily> dimensions) {
						Log.trace("Dimensions received");
						HashMap<Long, TSKeyFamily> dimensions_map = new HashMap<Long, TSKeyFamily>();
						// Indexes the dimensions by id; if two dimensions share an id, the later
						// one replaces the earlier.
						for (TSKeyFamily family : dimensions){
							dimensions_map.put(family.getId(), family);
						}
						
						source.getDataGridColumnConfigurations(new AsyncCallback<ArrayList<TSColumnConfig>>() {
							
							@Override
							public void onSuccess(ArrayList<TSColumnConfig> columns) {
								Log.trace("Columns config received");
								
								Log.trace("Creating resuming window");
								// Added before the column tabs so it sits at index 0, which
								// setActiveItem(0) selects below.
								ResumingConditionsPanel resume = new ResumingConditionsPanel(columns, filteringCondition);
								FilteringWindow.this.columnsTabPanel.add(resume);
								Log.trace("Resuming window created");
								
								for (TSColumnConfig columnConfig : columns){
									Log.trace("Processing column config " + columnConfig);
									// Looks up the saved group for this column. A blank group
									// built below is only passed to the panel and is not stored in
									// filteringCondition here.
									FieldConditionGroup conditions = filteringCondition.getConditions(columnConfig);
									if (conditions==null){
										// creating a all-blank configuration
										conditions = new FieldConditionGroup(columnConfig);
									}
									final ColumnConditionPanel columnConfigPanel = new ColumnConditionPanel(columnConfig, conditions);
									columnsTabPanel.add(columnConfigPanel);
									
									// Starts the panel's own asynchronous loading right after its
									// tab is added.
									columnConfigPanel.loadData();
								}
								// Selects the summary tab and removes the mask only once every
								// column tab exists.
								FilteringWindow.this.columnsTabPanel.setActiveItem(0);
								getEl().unmask();
							}
							
							@Override
							public void onFailure(Throwable caught) {
								Log.error("Error getting columns configs", caught);
								getEl().unmask();
								FilteringWindow.this.close();
								Util.errorAlert("An error occurs getting the Time Series info, please retry. If the error persists please contact the support team.",
								"Error getting columns configs", caught);
							}
						});
					}
					
					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error getting dimensions", caught);
						getEl().unmask();
						FilteringWindow.this.close();
						Util.errorAlert("An error occurs getting the Time Series info, please retry. If the error persists please contact the support team.",
						"Error getting dimensions", caught);
					}
				});
			}
		});
	}
}
