/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form;

import com.google.gwt.user.client.ui.TextBox;

/** A text field that takes a number within bounds. */
public class NumberField extends TextField {
	private boolean allowDecimals = true, allowNegative = true;
	private double min = -Double.MAX_VALUE, max = Double.MAX_VALUE;

	public NumberField() {
		this(null, null);
	}

	public NumberField(String fieldLabel, String name) {
		super(new TextBox(), fieldLabel, name);
	}

	public void setAllowDecimals(boolean allow) {
		allowDecimals = allow;
	}

	public void setAllowNegative(boolean allow) {
		allowNegative = allow;
	}

	/**
	 * Ignored in this stub; Ext rounds the number to this many decimals, two by default.
	 */
	public void setDecimalPrecision(int precision) {
	}

	public void setMinValue(double min) {
		this.min = min;
	}

	public void setMaxValue(double max) {
		this.max = max;
	}

	public Number getValue() {
		try {
			return Double.valueOf(getValueAsString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public void setValue(Number value) {
		setValue(value == null ? "" : allowDecimals ? value.toString() : String.valueOf(value.longValue()));
	}

	protected String validateValue(String value) {
		String msg = super.validateValue(value);
		if (msg != null || value.length() == 0) return msg;
		Number n = getValue();
		if (n == null) return value + " is not a valid number";
		double d = n.doubleValue();
		if (!allowDecimals && d != Math.floor(d)) return value + " is not a whole number";
		if (!allowNegative && d < 0 || d < min) return "The minimum value for this field is " + min;
		if (d > max) return "The maximum value for this field is " + max;
		return null;
	}
}
