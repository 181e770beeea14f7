/*
 * Turns an enumeration parameter into a read-only combo box listing its allowed values. The box is
 * labelled with the parameter name and titled with its description when there is one.
 */
package org.cytato.portlets.user.occurrencemanagement.client.statistical.form;

import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.google.gwt.user.client.ui.Widget;

import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.EnumParameter;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.Parameter;

public class EnumField extends AbstractField {

	SimpleComboBox<String> listBox;


	public EnumField(Parameter parameter) {
		super(parameter);
		// The cast requires an EnumParameter; any other Parameter throws ClassCastException.
		EnumParameter p = (EnumParameter) parameter;
		listBox = new SimpleComboBox<String>();
		listBox.add(p.getValues());
		listBox.setAllowBlank(false);
		listBox.setForceSelection(true);
		listBox.setEditable(false);
		listBox.setTriggerAction(ComboBox.TriggerAction.ALL);
		if (p.getDescription() != null)
			listBox.setTitle(p.getDescription());
		listBox.setFieldLabel(p.getName());

	}

	@Override
	public String getValue() {
		return (String) listBox.getValue().getValue();
	}

	@Override
	public Widget getWidget() {
		return listBox;
	}

}
