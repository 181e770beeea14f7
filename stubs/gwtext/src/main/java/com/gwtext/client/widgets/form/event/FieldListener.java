/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.event.ComponentListener;
import com.gwtext.client.widgets.form.Field;

/** What a field tells: focus, blur, change, special keys, validity. */
public interface FieldListener extends ComponentListener {
	default void onBlur(Field field) {
	}

	default void onFocus(Field field) {
	}

	default void onChange(Field field, Object newVal, Object oldVal) {
	}

	default void onSpecialKey(Field field, EventObject e) {
	}

	default void onInvalid(Field field, String msg) {
	}

	default void onValid(Field field) {
	}
}
