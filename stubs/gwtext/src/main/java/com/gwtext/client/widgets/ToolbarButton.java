/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets;

import com.gwtext.client.widgets.event.ButtonListener;

public class ToolbarButton extends Button {
	public ToolbarButton() {
	}

	public ToolbarButton(String text) {
		super(text);
	}

	public ToolbarButton(String text, ButtonListener listener) {
		super(text, listener);
	}
}
