package org.cytato.portlets.user.timeseries.client.datagrid.rd;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.form.TriggerField;

/**
 * A trigger field whose losing of the focus may be refused (onValidateBlur false keeps the edit open, e.g. while
 * its popup is open).
 */
public class CytaToTriggerField extends TriggerField {

	@Override
	protected void onTriggerClick(EventObject event) {
	}

	protected boolean onValidateBlur(EventObject event) {
		return true;
	}
}
