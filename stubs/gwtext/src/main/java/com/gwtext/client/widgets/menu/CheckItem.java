/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.menu;

import java.util.ArrayList;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.menu.event.CheckItemListener;

/** A menu entry that is checked or not; a click toggles it. */
public class CheckItem extends Item {
	private boolean checked;

	public CheckItem() {
		this("", false);
	}

	public CheckItem(String text) {
		this(text, false);
	}

	public CheckItem(String text, boolean checked) {
		super(text);
		this.checked = checked;
		draw();
		setHideOnClick(false);
	}

	protected String prefix() {
		return checked ? "\u2611 " : "\u2610 ";
	}

	protected void onClick(EventObject e) {
		setChecked(!checked);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		if (this.checked == checked) return;
		this.checked = checked;
		draw();
		if (!isRendered()) return; // as Ext: an item not yet rendered takes the state as its config, unheard
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof CheckItemListener) ((CheckItemListener) l).onCheckChange(this, checked);
	}

	public void setChecked(boolean checked, boolean suppressEvent) {
		if (!suppressEvent) setChecked(checked);
		else {
			this.checked = checked;
			draw();
		}
	}
}
