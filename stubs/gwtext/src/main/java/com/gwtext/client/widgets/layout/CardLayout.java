/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Component;

/** Shows only the active child. */
public class CardLayout extends FitLayout {
	private int active;

	public void place(Widget w, LayoutData data) {
		super.place(w, data);
		show(w, items.indexOf(w) == active);
	}

	/** Shows the card at the index (a component is shown with its events) and hides the one shown before. */
	public void setActiveItem(int index) {
		if (active != index && active < items.size()) show(items.get(active), false);
		active = index;
		for (int i = 0; i < items.size(); i++)
			if (i != index) items.get(i).setVisible(false);
		if (index < items.size()) show(items.get(index), true);
	}

	private static void show(Widget w, boolean shown) {
		if (!(w instanceof Component)) w.setVisible(shown);
		else if (shown) ((Component) w).show();
		else if (w.isVisible()) ((Component) w).hide();
		else w.setVisible(false);
	}

	public Component getActiveItem() {
		Widget w = active < items.size() ? items.get(active) : null;
		return w instanceof Component ? (Component) w : null;
	}
}
