/*
 * A check box that carries the grouping field it stands for, so a window can read back each ticked
 * field's column, code list and key.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.grouping;

import com.google.gwt.user.client.ui.CheckBox;

/**
 * A field that may be chosen for grouping.
 */
public class GroupingFieldPanel extends CheckBox {

	protected GroupingField groupingField;

	public GroupingFieldPanel(String label, GroupingField groupingField) {
		super(label);
		this.groupingField = groupingField;
	}

	public boolean selected() {
		return getValue();
	}

	public GroupingField getGroupingField() {
		return groupingField;
	}
}
