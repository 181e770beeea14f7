/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.menu;

import com.google.gwt.user.client.ui.HTML;

/** A line between menu entries. */
public class Separator extends BaseItem {
	public Separator() {
		super(new HTML("<hr style=\"margin:2px 0\"/>"));
		setDisabled(true);
	}
}
