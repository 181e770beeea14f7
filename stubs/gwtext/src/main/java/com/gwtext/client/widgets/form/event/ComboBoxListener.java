/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form.event;

import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.form.ComboBox;

public interface ComboBoxListener extends TextFieldListener {
	default void onSelect(ComboBox comboBox, Record record, int index) {
	}
}
