/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form;

public class ValidationException extends Exception {
	public ValidationException() {
	}

	public ValidationException(String message) {
		super(message);
	}
}
