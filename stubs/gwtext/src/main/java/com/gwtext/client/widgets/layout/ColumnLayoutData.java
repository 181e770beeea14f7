/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.layout;

/** The share (0..1) of the row a column takes. */
public class ColumnLayoutData extends LayoutData {
	final double width;

	public ColumnLayoutData(double width) {
		this.width = width;
	}
}
