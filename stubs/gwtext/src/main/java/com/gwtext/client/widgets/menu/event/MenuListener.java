/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.menu.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.event.ComponentListener;
import com.gwtext.client.widgets.menu.BaseItem;

public interface MenuListener extends ComponentListener {
	default void onItemClick(BaseItem item, EventObject e) {
	}
}
