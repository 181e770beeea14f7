/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;

/** What a button tells: clicked, toggled. */
public interface ButtonListener extends ComponentListener {
	default void onClick(Button button, EventObject e) {
	}

	default void onToggle(Button button, boolean pressed) {
	}
}
