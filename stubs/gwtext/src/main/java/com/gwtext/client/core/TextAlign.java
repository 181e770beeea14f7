/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.core;

public class TextAlign {
	public static final TextAlign LEFT = new TextAlign("left"), CENTER = new TextAlign("center"), RIGHT = new TextAlign("right");
	private final String align;

	private TextAlign(String align) {
		this.align = align;
	}

	public String getAlign() {
		return align;
	}
}
