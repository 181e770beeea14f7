/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.tree;

import com.google.gwt.user.client.Element;

/** The elements of a node on the page. */
public class TreeNodeUI extends com.gwtext.client.core.JsObject {
	private final TreeNode node;

	TreeNodeUI(TreeNode node) {
		this.node = node;
	}

	public Element getIconEl() {
		return node.label.getElement().getFirstChildElement().cast();
	}

	public Element getTextEl() {
		return node.label.getElement().getFirstChildElement().getNextSiblingElement().cast();
	}

	public Element getEl() {
		return node.item.getElement().cast();
	}

	public void addClass(String cls) {
		node.label.addStyleName(cls);
	}

	public void removeClass(String cls) {
		node.label.removeStyleName(cls);
	}

	public void hide() {
		node.item.setVisible(false);
	}

	public void show() {
		node.item.setVisible(true);
	}
}
