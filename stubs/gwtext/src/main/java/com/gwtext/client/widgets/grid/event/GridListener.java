/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid.event;

import com.gwtext.client.core.EventObject;

/** Events of a grid's body. */
public interface GridListener extends com.gwtext.client.widgets.event.PanelListener {
	default void onBodyScroll(int scrollLeft, int scrollTop) {
	}

	default void onClick(EventObject e) {
	}

	default void onContextMenu(EventObject e) {
	}

	default void onDblClick(EventObject e) {
	}

	default void onKeyDown(EventObject e) {
	}

	default void onKeyPress(EventObject e) {
	}
}
