/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.menu;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.PopupPanel;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.menu.event.MenuListener;

/** A list of items shown in a popup at a place; a click on an item reaches it, then the menu's listeners. */
public class Menu extends Component {
	private final FlowPanel list;
	private final List<BaseItem> items = new ArrayList<BaseItem>();
	private final PopupPanel popup = new PopupPanel(true);

	public Menu() {
		list = (FlowPanel) getWidget();
		setStyleName("x-menu");
		getElement().getStyle().setProperty("background", "#fff");
		getElement().getStyle().setProperty("border", "1px solid #99bbe8");
		popup.setWidget(this);
	}

	public Menu(String id) {
		this();
		setId(id);
	}

	public void addItem(BaseItem item) {
		items.add(item);
		list.add(item);
		item.menu = this;
	}

	public void addSeparator() {
		addItem(new Separator());
	}

	public BaseItem[] getItems() {
		return items.toArray(new BaseItem[items.size()]);
	}

	public BaseItem getItem(String id) {
		for (BaseItem i : items)
			if (id.equals(i.getId())) return i;
		return null;
	}

	public void removeAll() {
		items.clear();
		list.clear();
	}

	/**
	 * Ignored in this stub, which draws no shadow; in GWT-Ext this sets whether the menu casts
	 * one.
	 */
	public void setShadow(boolean shadow) {
	}

	public void setMinWidth(int width) {
		getElement().getStyle().setProperty("minWidth", width + "px");
	}

	public void showAt(int x, int y) {
		popup.setPopupPosition(x, y);
		popup.show();
		show();
	}

	public void showAt(int[] xy) {
		showAt(xy[0], xy[1]);
	}

	public void hide() {
		popup.hide();
		super.hide();
	}

	public boolean isVisible() {
		return popup.isShowing();
	}

	void itemClicked(BaseItem item, EventObject e) {
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof MenuListener) ((MenuListener) l).onItemClick(item, e);
	}
}
