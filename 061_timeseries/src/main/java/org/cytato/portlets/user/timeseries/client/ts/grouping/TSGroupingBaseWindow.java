/*
 * Builds a window with one GroupingFieldPanel per groupable column, a list of aggregation
 * functions, and Apply and Cancel buttons. The columns come from an asynchronous service call made
 * in the constructor, so the field panels appear after the window is built. Apply gets no listener
 * here.
 */
package org.cytato.portlets.user.timeseries.client.ts.grouping;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.util.Util;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;

/**
 * A window listing the columns the open series can be grouped on, with the function aggregating the values; the
 * subclass gives the apply button its action.
 */
public class TSGroupingBaseWindow extends Window {

	protected Label groupingLabel = new Label();
	protected ListBox functions = new ListBox();
	protected Button applyButton = new Button("Apply");
	/**
	 * Read only when the column reply arrives, so a subclass that sets it in its own constructor
	 * still affects the field panels built there.
	 */
	protected boolean showFamily;
	protected ArrayList<GroupingFieldPanel> fieldPanels = new ArrayList<GroupingFieldPanel>();
	protected VerticalPanel fieldsPanel = new VerticalPanel();

	public TSGroupingBaseWindow() {
		setAutoScroll(true);
		VerticalPanel content = new VerticalPanel();
		content.add(fieldsPanel);
		HorizontalPanel function = new HorizontalPanel();
		for (TSAggregationFunction f : TSAggregationFunction.values())
			functions.addItem(f.name());
		function.add(groupingLabel);
		function.add(functions);
		content.add(function);
		add(content);
		addButton(applyButton);
		Button cancel = new Button("Cancel");
		cancel.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				close();
			}
		});
		addButton(cancel);
		TimeSeriesPortlet.tsService.getTSGroupableColumns(true, new AsyncCallback<ArrayList<TSColumnConfig>>() {
			public void onFailure(Throwable caught) {
				Util.errorAlert("An error occurred reading the columns.", "Error reading the groupable columns", caught);
			}

			public void onSuccess(ArrayList<TSColumnConfig> columns) {
				for (TSColumnConfig column : columns) {
					GroupingFieldPanel panel = new GroupingFieldPanel(column, showFamily);
					fieldPanels.add(panel);
					fieldsPanel.add(panel);
				}
			}
		});
	}

	protected TSAggregationFunction getAggregationFunction() {
		// Looks up the selected item's text with valueOf; for example, selecting the third item
		// gives MAX.
		return TSAggregationFunction.valueOf(functions.getItemText(functions.getSelectedIndex()));
	}
}
