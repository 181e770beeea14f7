/*
 * Base for the input of one operator parameter. Subclasses give the widget and its string value.
 * isValid treats any widget that is not a GXT Field as valid and otherwise returns that Field's
 * validate result.
 */
package org.cytato.portlets.user.occurrencemanagement.client.statistical.form;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.google.gwt.user.client.ui.Widget;

import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.Parameter;

/**
 * The input of one operator parameter.
 */
public abstract class AbstractField {

	protected Parameter parameter;

	public AbstractField(Parameter parameter) {
		this.parameter = parameter;
	}

	public Parameter getParameter() {
		return parameter;
	}

	public abstract String getValue();

	public abstract Widget getWidget();

	public boolean isValid() {
		return !(getWidget() instanceof Field) || ((Field<?>) getWidget()).validate();
	}
}
