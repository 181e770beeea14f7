/*
 * Shows a range condition's getAsString text in an HTML widget and keeps the condition for
 * callers.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.gui.range;

import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range.RangeCondition;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;

/**
 * Shows one range condition.
 */
public class RangePanel extends Composite {

	protected RangeCondition<?> rangeCondition;

	public RangePanel(RangeCondition<?> rangeCondition) {
		this.rangeCondition = rangeCondition;
		// The text is set once here, so later edits to the condition are not shown.
		initWidget(new HTML(rangeCondition.getAsString()));
	}

	public RangeCondition<?> getRangeCondition() {
		return rangeCondition;
	}
}
