/*
 * Shows an object parameter as a text field filled in with its default value, labelled with its
 * name and titled with its description when there is one.
 */
package org.cytato.portlets.user.occurrencemanagement.client.statistical.form;

import com.extjs.gxt.ui.client.widget.form.TextField;
import com.google.gwt.user.client.ui.Widget;

import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.ObjectParameter;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.Parameter;

public class StringField extends AbstractField {

	TextField<String> textField = new TextField<String>();

	public StringField(Parameter parameter) {
		super(parameter);
		ObjectParameter p = (ObjectParameter) parameter;
		textField.setValue(p.getDefaultValue());
		if (p.getDescription() != null)
			textField.setTitle(p.getDescription());
		textField.setFieldLabel(p.getName());
		
		// With no default the user must type something, so blank is not allowed; with a default
		// the field may be left empty.
		if (p.getDefaultValue() == null)
			textField.setAllowBlank(false);
	}

	@Override
	public String getValue() {
		return textField.getValue();
	}

	@Override
	public Widget getWidget() {
		return textField;
	}

}
