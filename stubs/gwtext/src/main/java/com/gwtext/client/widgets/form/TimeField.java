/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form;

import java.util.Date;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.gwtext.client.data.SimpleStore;

/** A combo box of the times of a day, every 15 minutes, in its format. */
public class TimeField extends ComboBox {
	public TimeField() {
		this(null, null);
	}

	public TimeField(String fieldLabel, String name) {
		super(fieldLabel, name);
		setMode(LOCAL);
		setTriggerAction(ALL);
		setFormat("g:i A");
	}

	@SuppressWarnings("deprecation")
	public void setFormat(String format) {
		DateTimeFormat f = DateTimeFormat.getFormat(DateField.pattern(format));
		Object[] times = new Object[96];
		for (int i = 0; i < 96; i++)
			times[i] = f.format(new Date(100, 0, 1, i / 4, i % 4 * 15));
		setStore(new SimpleStore("time", times));
		setDisplayField("time");
	}
}
