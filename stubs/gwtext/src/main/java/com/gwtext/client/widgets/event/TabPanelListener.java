/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.event;

import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.TabPanel;

public interface TabPanelListener extends PanelListener {
	default void onTabChange(TabPanel source, Panel tab) {
	}
}
