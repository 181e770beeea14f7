/*
 * Keeps a single OBJECT-typology value as text, next to the type name it should have and a
 * default. Nothing here converts the text or checks it against the type, and value stays null
 * until setValue is called.
 */
package org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter;

/**
 * A value of a primitive type, typed by the user.
 */
public class ObjectParameter extends Parameter {

	private String type;
	private String defaultValue;
	private String value;

	public ObjectParameter() {
	}

	public ObjectParameter(String name, String description, String type, String defaultValue) {
		super(name, ParameterTypology.OBJECT, description);
		this.type = type;
		this.defaultValue = defaultValue;
	}

	public String getType() {
		return type;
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
