/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form;

import java.util.ArrayList;

import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.CheckBox;
import com.gwtext.client.widgets.form.event.CheckboxListener;

/** GWT's check box; a change of state goes to onCheck. */
public class Checkbox extends Field {
	private final CheckBox check;

	public Checkbox() {
		this(null);
	}

	public Checkbox(String boxLabel) {
		super(new CheckBox(boxLabel == null ? "" : boxLabel));
		check = (CheckBox) input;
		check.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
			public void onValueChange(ValueChangeEvent<Boolean> event) {
				fireCheck();
			}
		});
	}

	public Checkbox(String boxLabel, String name) {
		this(boxLabel);
		setName(name);
	}

	private void fireCheck() {
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof CheckboxListener) ((CheckboxListener) l).onCheck(this, check.getValue());
	}

	public void setChecked(boolean checked) {
		if (check.getValue() == checked) return;
		check.setValue(checked);
		fireCheck();
	}

	public boolean getValue() {
		return check.getValue();
	}

	public boolean isChecked() {
		return check.getValue();
	}

	public void setValue(String value) {
		setChecked("true".equalsIgnoreCase(value) || "on".equalsIgnoreCase(value));
	}

	public String getValueAsString() {
		return String.valueOf(check.getValue());
	}

	public void setBoxLabel(String text) {
		check.setText(text);
	}
}
