/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid;

/** What a renderer may set on its cell: a CSS class and attributes. */
public class CellMetadata {
	String cssClass, attr;

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public void setHtmlAttribute(String attr) {
		this.attr = attr;
	}
}
