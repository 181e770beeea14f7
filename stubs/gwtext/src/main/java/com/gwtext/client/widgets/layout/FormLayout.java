/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.layout;

/** Fields one below the other, each with its label. */
public class FormLayout extends ContainerLayout {
}
