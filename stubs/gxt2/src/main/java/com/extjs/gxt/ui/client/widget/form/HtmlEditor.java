/*
 * Stand-in for GXT 2's HtmlEditor, which does not GWT-compile under GWT 2.8.2. No project code uses the
 * widget; GXT's focus handling only tests components against this type.
 */
package com.extjs.gxt.ui.client.widget.form;

public class HtmlEditor extends Field<String> {
}
