/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.menu;

import java.util.ArrayList;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.menu.event.BaseItemListener;

/** An entry of a menu; a click reaches its listeners, then the menu's, and hides the menu. */
public class BaseItem extends Component {
	Menu menu;
	private boolean hideOnClick = true;

	public BaseItem() {
		this(new HTML());
	}

	protected BaseItem(Widget w) {
		super(w);
		if (w instanceof HTML) ((HTML) w).addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				event.stopPropagation();
				click(new EventObject(event.getNativeEvent()));
			}
		});
	}

	/** Does what a click on the item does. */
	public void click(EventObject e) {
		if (isDisabled()) return;
		onClick(e);
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof BaseItemListener) ((BaseItemListener) l).onClick(this, e);
		if (menu != null) {
			if (hideOnClick) menu.hide();
			menu.itemClicked(this, e);
		}
	}

	protected void onClick(EventObject e) {
	}

	public Menu getParentMenu() {
		return menu;
	}

	public void setHideOnClick(boolean hide) {
		hideOnClick = hide;
	}
}
