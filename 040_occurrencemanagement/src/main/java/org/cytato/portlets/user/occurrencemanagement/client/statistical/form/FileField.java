/*
 * Shows a file parameter as a plain text field, labelled with the parameter name, titled with its
 * description when there is one and filled in with its default value.
 */
package org.cytato.portlets.user.occurrencemanagement.client.statistical.form;

import com.extjs.gxt.ui.client.widget.form.TextField;
import com.google.gwt.user.client.ui.Widget;

import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.FileParameter;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.Parameter;

public class FileField extends AbstractField {

	TextField<String> textField = new TextField<String>();

	public FileField(Parameter parameter) {
		super(parameter);
		// Requires a FileParameter; any other Parameter subtype fails the cast.
		FileParameter p = (FileParameter) parameter;

		if (p.getDescription() != null)
			textField.setTitle(p.getDescription());
		textField.setFieldLabel(p.getName());
		textField.setValue(p.getDefaultValue());

	}

	@Override
	public String getValue() {
		// Returns the field's current text without any checking.
		return textField.getValue();
	}

	@Override
	public Widget getWidget() {
		return textField;
	}

	@Override
	public boolean isValid() {
		return false;
	}

}
