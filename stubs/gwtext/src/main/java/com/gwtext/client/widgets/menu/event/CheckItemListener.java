/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.menu.event;

import com.gwtext.client.widgets.menu.CheckItem;

public interface CheckItemListener extends BaseItemListener {
	default void onCheckChange(CheckItem item, boolean checked) {
	}
}
