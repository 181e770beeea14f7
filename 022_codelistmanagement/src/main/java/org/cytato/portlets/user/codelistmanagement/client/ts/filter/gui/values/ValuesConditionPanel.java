/*
 * Shows how many values a values condition includes, in an HTML widget.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.gui.values;

import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.ValuesCondition;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;

/**
 * Shows how many values a values condition includes.
 */
public class ValuesConditionPanel extends Composite {

	protected ValuesCondition condition;
	protected HTML text = new HTML();

	public ValuesConditionPanel(ValuesCondition condition) {
		this.condition = condition;
		initWidget(text);
	}

	/**
	 * The widget stays empty until this is called. Each call reads the count again, so 3 gives "3
	 * values included".
	 */
	public void loadData() {
		text.setHTML(condition.getNumberOfValues() + " values included");
	}
}
