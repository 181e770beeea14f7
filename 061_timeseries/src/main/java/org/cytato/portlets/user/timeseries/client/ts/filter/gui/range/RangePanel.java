/*
 * Edits one range condition in place: a list of comparison types, a first value box and a second
 * value box shown only when the chosen type needs two values. Changes are written straight into
 * the RangeCondition passed in. getRangeCondition copies the box texts once more before returning
 * it, so text still being typed is not lost.
 */
package org.cytato.portlets.user.timeseries.client.ts.filter.gui.range;

import org.cytato.portlets.user.timeseries.client.ts.filter.model.range.RangeCondition;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.range.RangeType;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;

/**
 * The editor of one range condition: its comparison and its one or two values.
 */
public class RangePanel extends HorizontalPanel {

	protected RangeCondition<?> condition;
	protected ListBox types = new ListBox();
	protected TextBox value1 = new TextBox();
	protected TextBox value2 = new TextBox();

	@SuppressWarnings({"rawtypes", "unchecked"})
	public RangePanel(RangeCondition<?> rangeCondition) {
		this.condition = rangeCondition;
		setSpacing(2);
		// Takes every constant of the enum that the condition's current type belongs to, in
		// declaration order. List index i therefore always matches constants[i]. The cast assumes
		// getRangeType returns an enum constant.
		final RangeType[] constants = (RangeType[]) ((Enum) condition.getRangeType()).getDeclaringClass().getEnumConstants();
		for (RangeType t : constants) {
			types.addItem(t.getDescription());
			// Items are added in the same order as constants, so the current type's item becomes
			// the selected one.
			if (t == condition.getRangeType())
				types.setSelectedIndex(types.getItemCount() - 1);
		}
		// A null value is shown as an empty box.
		value1.setText(condition.getValue1() == null ? "" : condition.getValue1());
		value2.setText(condition.getValue2() == null ? "" : condition.getValue2());
		types.addChangeHandler(new ChangeHandler() {
			public void onChange(ChangeEvent event) {
				((RangeCondition) condition).setRangeType(constants[types.getSelectedIndex()]);
				update();
			}
		});
		// A TextBox fires ValueChangeEvent only when its edit is committed, for example on losing
		// focus. Text still being typed is not stored yet.
		ValueChangeHandler<String> values = new ValueChangeHandler<String>() {
			public void onValueChange(ValueChangeEvent<String> event) {
				condition.setValue1(value1.getText());
				condition.setValue2(value2.getText());
			}
		};
		value1.addValueChangeHandler(values);
		value2.addValueChangeHandler(values);
		add(types);
		add(value1);
		add(value2);
		update();
	}

	protected void update() {
		// Two values are shown only when the type requires two. The hidden second box keeps its
		// text, and that text is still copied into value2.
		value2.setVisible(condition.getRangeType().getRequiredValues() == 2);
	}

	public RangeCondition<?> getRangeCondition() {
		// Copies both boxes again, so text typed without leaving the box is included.
		condition.setValue1(value1.getText());
		condition.setValue2(value2.getText());
		return condition;
	}
}
