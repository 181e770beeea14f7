package org.cytato.portlets.user.codelistmanagement.client.datagrid.rd;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.form.TriggerField;

/**
 * A trigger field that asks its subclass whether leaving the field ends the edit: a blur is handled only
 * when onValidateBlur says so.
 */
public abstract class CytaToTriggerField extends TriggerField {

	protected boolean onValidateBlur(EventObject e) {
		return true;
	}

	@Override
	protected void blurred() {
		if (onValidateBlur(null))
			super.blurred();
	}
}
