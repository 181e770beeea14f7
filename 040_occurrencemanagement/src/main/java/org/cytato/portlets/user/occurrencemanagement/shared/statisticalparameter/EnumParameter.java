/*
 * A parameter whose value is picked from a fixed list of strings, with a default. The full
 * constructor always sets the typology to ENUM. The chosen value starts as null and is filled
 * later through setValue, which does not check it against the list.
 */
package org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter;

import java.util.List;

public class EnumParameter extends Parameter {

	private List<String> values;
	private String defaultValue;
	private String value;

	public EnumParameter() {
	}

	public EnumParameter(String name, String description, List<String> values, String defaultValue) {
		super(name, ParameterTypology.ENUM, description);
		this.values = values;
		this.defaultValue = defaultValue;
	}

	public List<String> getValues() {
		return values;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
