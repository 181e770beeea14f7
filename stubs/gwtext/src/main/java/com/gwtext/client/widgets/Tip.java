/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets;

public class Tip extends Panel {
	public Tip() {
	}
}
