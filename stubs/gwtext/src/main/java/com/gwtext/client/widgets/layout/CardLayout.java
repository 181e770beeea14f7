/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Component;

/** Shows only the active child. */
public class CardLayout extends FitLayout {
	private int active;

	public void place(Widget w, LayoutData data) {
		super.place(w, data);
		w.setVisible(items.indexOf(w) == active);
	}

	public void setActiveItem(int index) {
		active = index;
		for (int i = 0; i < items.size(); i++)
			items.get(i).setVisible(i == index);
	}

	public Component getActiveItem() {
		Widget w = active < items.size() ? items.get(active) : null;
		return w instanceof Component ? (Component) w : null;
	}
}
