/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets;

import java.util.ArrayList;

import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.event.TabPanelListener;
import com.gwtext.client.widgets.layout.LayoutData;

/** GWT's tab panel: one tab per child, named by the child panel's title. */
@SuppressWarnings("deprecation")
public class TabPanel extends Panel {
	private final com.google.gwt.user.client.ui.TabPanel tabs = new com.google.gwt.user.client.ui.TabPanel();

	public TabPanel() {
		body.add(tabs);
		tabs.setWidth("100%");
		// as wide as the panel, whatever a tab holds: a tab's body scrolls
		tabs.getElement().getStyle().setProperty("tableLayout", "fixed");
		tabs.getDeckPanel().getElement().getStyle().setProperty("overflow", "auto");
		tabs.addSelectionHandler(new SelectionHandler<Integer>() {
			public void onSelection(SelectionEvent<Integer> event) {
				Widget w = items.get(event.getSelectedItem());
				for (Object l : new ArrayList<Object>(listeners))
					if (l instanceof TabPanelListener && w instanceof Panel) ((TabPanelListener) l).onTabChange(TabPanel.this, (Panel) w);
			}
		});
	}

	public void add(Widget widget, LayoutData data) {
		String title = widget instanceof Panel ? ((Panel) widget).getTitle() : widget instanceof Component ? ((Component) widget).getId() : "";
		if (widget instanceof Panel) ((Panel) widget).setHeader(false);
		items.add(widget);
		tabs.add(widget, title == null ? "" : title);
		if (items.size() == 1) tabs.selectTab(0);
	}

	public void remove(Widget widget) {
		items.remove(widget);
		tabs.remove(widget);
	}

	public void setActiveItem(int index) {
		tabs.selectTab(index);
	}

	public void setActiveTab(int index) {
		tabs.selectTab(index);
	}

	public void setActiveTab(String id) {
		setActiveItemID(id);
	}

	public void activate(int index) {
		tabs.selectTab(index);
	}

	public Panel getActiveTab() {
		int i = tabs.getTabBar().getSelectedTab();
		return i >= 0 && items.get(i) instanceof Panel ? (Panel) items.get(i) : null;
	}

	/**
	 * Ignored in this stub, as are tab scrolling and tab resizing below, so every tab is built at
	 * once. In GWT-Ext, deferred rendering leaves a tab's content unrendered until that tab is
	 * first shown.
	 */
	public void setDeferredRender(boolean deferred) {
	}

	public void setEnableTabScroll(boolean scroll) {
	}

	public void setResizeTabs(boolean resize) {
	}
}
