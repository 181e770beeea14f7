/*
 * Builds one HTML line per column from a TSFilteringCondition. Each line holds the column's valid
 * range conditions, joined by the group's expression type, and then the count of included values,
 * or "none" when there is neither. Everything goes into a single HTML widget.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.gui;

import java.util.ArrayList;

import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.FieldConditionGroup;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.TSFilteringCondition;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range.RangeCondition;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.HTML;
import com.gwtext.client.widgets.Panel;

/**
 * A summary of the conditions of every column: its valid ranges and the number of its included values.
 */
public class ResumingConditionsPanel extends Panel {

	public ResumingConditionsPanel(ArrayList<TSColumnConfig> columns, TSFilteringCondition condition) {
		super("Summary");
		StringBuilder html = new StringBuilder();
		for (TSColumnConfig column : columns) {
			// The map is only read here, so a column with no stored group is shown as "none".
			FieldConditionGroup conditions = condition.getFieldsConditions().get(column.getId());
			StringBuilder ranges = new StringBuilder();
			// No separator goes before the first range. For example, two ranges under AND give "is
			// less than 5 AND is greater than 1".
			if (conditions != null)
				for (RangeCondition<?> range : conditions.getValidRangeConditions())
					ranges.append(ranges.length() == 0 ? "" : " " + conditions.getRangeConditionGroup().getExpressionType() + " ").append(range.getAsString());
			// The values condition can be null, so it is checked before its count is read. A count
			// of 0 adds nothing.
			if (conditions != null && conditions.getValueCondition() != null && conditions.getValueCondition().getNumberOfValues() > 0)
				ranges.append(ranges.length() == 0 ? "" : "; ").append(conditions.getValueCondition().getNumberOfValues()).append(" included values");
			// The label and the ranges are escaped, so a character such as < in them shows as
			// text.
			html.append("<b>").append(SafeHtmlUtils.htmlEscape(column.getLabel())).append("</b>: ").append(ranges.length() == 0 ? "none" : SafeHtmlUtils.htmlEscape(ranges.toString())).append("<br>");
		}
		add(new HTML(html.toString()));
	}
}
