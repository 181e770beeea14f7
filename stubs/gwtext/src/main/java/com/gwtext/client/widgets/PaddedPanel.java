/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets;

/** A panel holding another with space around it. */
public class PaddedPanel extends Panel {
	public PaddedPanel(Panel panel, int padding) {
		this(panel, padding, padding, padding, padding);
	}

	public PaddedPanel(Panel panel, int top, int left, int bottom, int right) {
		setBorder(false);
		setPaddings(top, left, right, bottom);
		add(panel);
	}
}
