/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form.event;

import com.gwtext.client.widgets.form.Checkbox;

public interface CheckboxListener extends FieldListener {
	default void onCheck(Checkbox field, boolean checked) {
	}
}
