/*
 * Keeps a LIST-typology parameter as a single string in value. The element type and the separator
 * are stored beside it for whoever reads the string. value stays null until setValue is called,
 * and nothing here splits or checks it.
 */
package org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter;

/**
 * A list of values of one type, joined by the separator.
 */
public class ListParameter extends Parameter {

	private String type;
	private String separator;
	private String value;

	public ListParameter() {
	}

	public ListParameter(String name, String description, String type, String separator) {
		super(name, ParameterTypology.LIST, description);
		this.type = type;
		this.separator = separator;
	}

	public String getType() {
		return type;
	}

	public String getSeparator() {
		return separator;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
