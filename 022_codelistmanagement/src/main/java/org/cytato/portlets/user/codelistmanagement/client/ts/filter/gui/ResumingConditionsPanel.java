package org.cytato.portlets.user.codelistmanagement.client.ts.filter.gui;

import java.util.ArrayList;

import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.FieldConditionGroup;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.TSFilteringCondition;

import com.google.gwt.user.client.ui.HTML;
import com.gwtext.client.widgets.Panel;

/**
 * A summary of the conditions of every column.
 */
public class ResumingConditionsPanel extends Panel {

	public ResumingConditionsPanel(ArrayList<TSColumnConfig> columns, TSFilteringCondition condition) {
		super("Summary");
		StringBuilder html = new StringBuilder();
		for (TSColumnConfig column : columns) {
			FieldConditionGroup conditions = condition.getConditions(column);
			html.append("<b>").append(column.getLabel()).append("</b>: ").append(conditions == null ? "none" : conditions.toString()).append("<br>");
		}
		add(new HTML(html.toString()));
	}
}
