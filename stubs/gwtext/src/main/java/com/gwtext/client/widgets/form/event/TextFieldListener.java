/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form.event;

public interface TextFieldListener extends FieldListener {
}
