/*
 * Holds a content type parameter as a settable name and value, printed as name=value.
 */
package org.cytato.portlets.user.contentviewerportlet.shared;

import java.io.Serializable;

/** A parameter of a content type: a name and its value. */
public class Parameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name, value;

	public Parameter() {
	}

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// Null members print as "null", e.g. name "dpi" without a value gives "dpi=null".
		return name + "=" + value;
	}
}
