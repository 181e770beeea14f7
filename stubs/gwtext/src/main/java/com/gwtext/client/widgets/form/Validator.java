/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form;

/** Checks a field's value: false or a ValidationException (with its message) makes it invalid. */
public interface Validator {
	boolean validate(String value) throws ValidationException;
}
