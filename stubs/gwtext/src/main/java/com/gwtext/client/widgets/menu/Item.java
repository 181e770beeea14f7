/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.menu;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.HTML;
import com.gwtext.client.widgets.menu.event.BaseItemListener;

/** A menu entry with text and an icon. */
public class Item extends BaseItem {
	private String text = "", iconCls, icon;

	public Item() {
		this("");
	}

	public Item(String text) {
		getElement().getStyle().setProperty("cursor", "pointer");
		getElement().getStyle().setProperty("padding", "2px 6px");
		setText(text);
	}

	public Item(String text, BaseItemListener listener) {
		this(text);
		addListener(listener);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		draw();
	}

	public String getText() {
		return text;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
		draw();
	}

	public void setIcon(String icon) {
		this.icon = icon;
		draw();
	}

	protected String prefix() {
		return "";
	}

	/**
	 * The text is HTML-escaped in this stub, so markup in it shows as literal characters, unlike
	 * Ext, which inserts item text as HTML.
	 */
	protected void draw() {
		String h = prefix() + (icon != null ? "<img src=\"" + icon + "\" style=\"vertical-align:middle\"/> " : "")
				+ (iconCls != null ? "<span class=\"" + iconCls + "\" style=\"display:inline-block;min-width:16px\">&nbsp;</span>" : "") + SafeHtmlUtils.htmlEscape(text);
		((HTML) getWidget()).setHTML(h);
	}
}
