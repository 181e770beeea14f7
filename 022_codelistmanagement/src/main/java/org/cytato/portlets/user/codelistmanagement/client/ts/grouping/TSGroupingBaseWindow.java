/*
 * A window that fills a list box with every aggregation function, then adds the label, the list
 * and the apply button; fieldPanels starts empty and is not filled here.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.grouping;

import java.util.ArrayList;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Window;

/**
 * The base of the grouping windows: the aggregation function, the fields to choose and the apply button.
 */
public class TSGroupingBaseWindow extends Window {

	protected Label groupingLabel = new Label();
	protected ListBox functions = new ListBox();
	protected boolean showFamily;
	protected Button applyButton = new Button();
	protected ArrayList<GroupingFieldPanel> fieldPanels = new ArrayList<GroupingFieldPanel>();

	public TSGroupingBaseWindow() {
		for (TSAggregationFunction function : TSAggregationFunction.values())
			functions.addItem(function.toString());
		add(groupingLabel);
		add(functions);
		addButton(applyButton);
	}

	public TSAggregationFunction getAggregationFunction() {
		// An unselected list reports -1, and Math.max turns that into 0, so AVG is returned. Index
		// i maps to values()[i] because the constructor added the items in that order.
		return TSAggregationFunction.values()[Math.max(0, functions.getSelectedIndex())];
	}
}
