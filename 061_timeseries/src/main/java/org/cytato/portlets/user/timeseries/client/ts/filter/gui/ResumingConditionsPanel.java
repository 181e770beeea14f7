/*
 * Shows, for each column that has a filter group, its ranges and how many values are included,
 * with a button that opens the list of those values. The table is rebuilt from the shared
 * TSFilteringCondition on construction and on each Refresh click. Nothing is cached between
 * rebuilds.
 */
package org.cytato.portlets.user.timeseries.client.ts.filter.gui;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.FieldConditionGroup;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.TSFilteringCondition;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.range.RangeCondition;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlexTable;
import com.gwtext.client.widgets.Panel;

/**
 * The summary of the filter: for each column its ranges and the number of its included values, which a button lists.
 */
public class ResumingConditionsPanel extends Panel {

	protected ArrayList<TSColumnConfig> columns;
	/**
	 * The condition is read again on every update, so changes made to it elsewhere appear after
	 * Refresh.
	 */
	protected TSFilteringCondition condition;
	protected FlexTable table = new FlexTable();

	public ResumingConditionsPanel(ArrayList<TSColumnConfig> columns, TSFilteringCondition condition) {
		super("Summary");
		this.columns = columns;
		this.condition = condition;
		setAutoScroll(true);
		Button refresh = new Button("Refresh");
		refresh.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				update();
			}
		});
		add(refresh);
		add(table);
		update();
	}

	public void update() {
		// Clears the whole table, header included, before writing the header back in row 0.
		table.removeAllRows();
		table.setHTML(0, 0, "<b>Column</b>");
		table.setHTML(0, 1, "<b>Ranges</b>");
		table.setHTML(0, 2, "<b>Included values</b>");
		int row = 1;
		// Walks the columns rather than the condition map, so the rows follow the column order.
		// Columns with no condition group are skipped.
		for (TSColumnConfig column : columns) {
			final FieldConditionGroup group = condition.getFieldsConditions().get(column.getId());
			if (group == null)
				continue;
			StringBuilder ranges = new StringBuilder();
			for (RangeCondition<?> range : group.getValidRangeConditions())
				ranges.append(ranges.length() == 0 ? "" : " " + group.getRangeConditionGroup().getExpressionType() + " ").append(range.getAsString());
			table.setText(row, 0, column.getLabel());
			table.setText(row, 1, ranges.toString());
			// Without a value condition, the count and List cells stay empty for that row.
			if (group.getValueCondition() != null) {
				table.setHTML(row, 2, String.valueOf(group.getValueCondition().getNumberOfValues()));
				// The label and the group are final copies captured by the click handler.
				final String label = column.getLabel();
				Button list = new Button("List");
				list.addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {
						ListWindow window = new ListWindow("Values included for " + label, group.getValueCondition());
						window.setWidth(400);
						window.setHeight(420);
						window.show();
						window.configure();
					}
				});
				table.setWidget(row, 3, list);
			}
			// The row counter advances only for columns that were shown, so no blank rows appear.
			row++;
		}
	}
}
