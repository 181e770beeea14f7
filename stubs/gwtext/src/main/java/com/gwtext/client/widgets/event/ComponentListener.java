/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.event;

import com.gwtext.client.widgets.Component;

/** What a component tells: rendered, shown, hidden. */
public interface ComponentListener {
	default boolean doBeforeShow(Component component) {
		return true;
	}

	default void onRender(Component component) {
	}

	default void onShow(Component component) {
	}

	default void onHide(Component component) {
	}
}
