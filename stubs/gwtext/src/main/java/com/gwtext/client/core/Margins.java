/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.core;

public class Margins extends JsObject {
	final int top, left, right, bottom;

	public Margins(int top, int left, int right, int bottom) {
		this.top = top;
		this.left = left;
		this.right = right;
		this.bottom = bottom;
	}

	public String toCss() {
		return top + "px " + right + "px " + bottom + "px " + left + "px";
	}
}
