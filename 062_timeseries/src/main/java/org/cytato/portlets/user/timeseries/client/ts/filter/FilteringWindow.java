/*
 * Modal dialog that edits a data grid source's filtering condition and hands it to the portlet
 * manager when Apply is pressed. setupColumnConfigData chains three asynchronous requests, for the
 * current condition, the dimension list and the column configurations, each started only from the
 * previous one's success callback. The finished tab panel holds a summary panel followed by one
 * ColumnConditionPanel per column, all built on the filteringCondition object that Apply sends.
 * Any failure unmasks the window, closes it and shows an error alert.
 */
package org.cytato.portlets.user.timeseries.client.ts.filter;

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

import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.datagrid.source.DataGridDataSource;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.ts.filter.gui.ColumnConditionPanel;
import org.cytato.portlets.user.timeseries.client.ts.filter.gui.ResumingConditionsPanel;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.FieldConditionGroup;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.TSFilteringCondition;
import org.cytato.portlets.user.timeseries.client.util.Util;

/**
 * The Class FilteringWindow.
 */
public class FilteringWindow extends Window {

	public TabPanel columnsTabPanel;

	public ArrayList<ColumnConditionPanel> configPanels = new ArrayList<ColumnConditionPanel>();

	/**
	 * Stays null until the condition request succeeds, and the same instance is given to every
	 * panel built from it.
	 */
	protected TSFilteringCondition filteringCondition;

	public FilteringWindow() {

		super("Filter Condition Panel");
		this.setModal(true);
		this.setWidth(810);
		this.setHeight(510);

		setLayout(new FitLayout());

		Log.trace("FilteringWindow creating");

		columnsTabPanel = new TabPanel();
		columnsTabPanel.setWidth(800);
		columnsTabPanel.setHeight(500);

		columnsTabPanel.setEnableTabScroll(true);
		// Deferred rendering is off, so each tab's content is rendered when added rather than only
		// when first selected.
		columnsTabPanel.setDeferredRender(false);

		this.add(columnsTabPanel);

		// Creates the apply button
		Button applyButton = new Button("Apply");
		applyButton.addListener(new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {

				// Sends the shared filteringCondition instance, so whatever state the panels left
				// in it is what gets applied.
				TSPortletManager.getInstance().applyFilteringCondition(
						filteringCondition);
				close();

			}
		});

		this.addButton(applyButton);

		// Creates the cancel button
		Button cancelButton = new Button("Cancel");

		cancelButton.addListener(new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {

				close();

			}
		});

		this.addButton(cancelButton);

	}

	public void setupColumnConfigData(final DataGridDataSource source) {

		// Uses getEl(), so the window's element must already exist. The mask is removed either
		// after all three requests succeed or by whichever failure callback fires.
		getEl().mask("Loading data...");

		source.getFilteringCondition(new AsyncCallback<TSFilteringCondition>() {

			@Override
			public void onFailure(Throwable caught) {

				Log.error("Error getting FilteringCondition", caught);
				getEl().unmask();
				close();
				Util.errorAlert(
						"An error occurs getting the Time Series info, please retry. If the error persists please contact the support team.",
						"Error getting FilteringCondition", caught);

			}

			@Override
			public void onSuccess(final TSFilteringCondition fCondition) {

				Log.trace("FilteringCondition received");

				// A null reply is treated as no filter yet, and a fresh condition is used so the
				// column loop below can still query it.
				filteringCondition = (fCondition != null) ? fCondition
						: new TSFilteringCondition();

				Log.trace("Getting dimensions list");

				source
						.listDimension(new AsyncCallback<ArrayList<CodeList>>() {

							@Override
							public void onFailure(Throwable caught) {

								Log.error("Error getting dimensions", caught);
								getEl().unmask();
								close();
								Util.errorAlert(
										"An error occurs getting the Time Series info, please retry. If the error persists please contact the support team.",
										"Error getting dimensions", caught);

							}

							@Override
							public void onSuccess(
									ArrayList<CodeList> dimensions) {

								Log.trace("Dimensions received");

								HashMap<String, CodeList> dimensions_map = new HashMap<String, CodeList>();

								for (CodeList family : dimensions) {

									dimensions_map.put(family.getId(), family);

								}

								// Column configurations are requested only after the dimensions
								// arrive, keeping the three calls strictly in sequence.
								source
										.getDataGridColumnConfigurations(new AsyncCallback<ArrayList<TSColumnConfig>>() {

											@Override
											public void onFailure(
													Throwable caught) {

												Log.error(
														"Error getting columns configs",
														caught);
												getEl().unmask();
												close();
												Util.errorAlert(
														"An error occurs getting the Time Series info, please retry. If the error persists please contact the support team.",
														"Error getting columns configs",
														caught);

											}

											@Override
											public void onSuccess(
													ArrayList<TSColumnConfig> columns) {

												Log.trace("Columns config received");

												Log.trace("Creating resuming window");
												// The summary panel is added first so it becomes tab
												// 0, which setActiveItem(0) selects once all the
												// columns are added.
												ResumingConditionsPanel resume = new ResumingConditionsPanel(
														columns, filteringCondition);
												columnsTabPanel.add(resume);
												Log.trace("Resuming window created");

												for (TSColumnConfig columnConfig : columns) {

													Log.trace("Processing column config "
															+ columnConfig);

													// retrieves or creates the
													// filtering condition
													FieldConditionGroup conditions = filteringCondition
															.getConditions(columnConfig);
													// A column with no stored conditions gets a fresh
													// group built from its config, so every column still
													// gets a tab.
													if (conditions == null) {

														conditions = new FieldConditionGroup(
																columnConfig);

													}

													ColumnConditionPanel columnConfigPanel = new ColumnConditionPanel(
															columnConfig,
															conditions);
													columnsTabPanel
															.add(columnConfigPanel);
													// Called after the panel is added; it starts loading
													// values only when the panel built a values sub-tab.
													columnConfigPanel
															.loadData();

												}

												columnsTabPanel.setActiveItem(0);

												getEl().unmask();

											}
										});

							}
						});

			}
		});

	}

}
