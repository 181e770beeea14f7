/*
 * A FILE-typology parameter that holds a default and a separate value. The value stays null until
 * setValue is called, and the default is never copied into it.
 */
package org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter;

public class FileParameter extends Parameter {

	private String defaultValue;
	private String value;

	public FileParameter() {
	}

	public FileParameter(String name, String description, String defaultValue) {
		super(name, ParameterTypology.FILE, description);
		this.defaultValue = defaultValue;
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
