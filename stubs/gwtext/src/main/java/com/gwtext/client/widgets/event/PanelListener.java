/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.event;

import com.gwtext.client.widgets.Panel;

/** What a panel (or window) tells when it closes. */
public interface PanelListener extends ContainerListener {
	default boolean doBeforeClose(Panel panel) {
		return true;
	}

	default void onClose(Panel panel) {
	}
}
