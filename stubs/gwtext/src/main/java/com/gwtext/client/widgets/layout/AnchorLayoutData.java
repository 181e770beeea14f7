/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.layout;

/** Width (and height) of a child relative to its container, as "95%" or "100% -40". */
public class AnchorLayoutData extends LayoutData {
	final String anchor;

	public AnchorLayoutData(String anchor) {
		this.anchor = anchor;
	}
}
