/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.tree;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.ContextMenuEvent;
import com.google.gwt.event.dom.client.ContextMenuHandler;
import com.google.gwt.event.dom.client.DoubleClickEvent;
import com.google.gwt.event.dom.client.DoubleClickHandler;
import com.google.gwt.event.dom.client.MouseDownEvent;
import com.google.gwt.event.dom.client.MouseDownHandler;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.TreeItem;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Node;

/** A node of a tree panel, shown as a GWT tree item with an icon and a text. */
public class TreeNode extends Node {
	final HTML label = new HTML();
	final TreeItem item = new TreeItem(label);
	private String text, iconCls, icon;
	private boolean expanded, allowDrag = true;
	TreePanel tree;

	public TreeNode() {
		this("");
	}

	public TreeNode(String text) {
		this.text = text;
		item.setUserObject(this);
		draw();
		label.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (tree != null) tree.clicked(TreeNode.this, new EventObject(event.getNativeEvent()));
			}
		});
		label.addDoubleClickHandler(new DoubleClickHandler() {
			public void onDoubleClick(DoubleClickEvent event) {
				if (tree != null) tree.dblClicked(TreeNode.this, new EventObject(event.getNativeEvent()));
			}
		});
		label.addDomHandler(new ContextMenuHandler() {
			public void onContextMenu(ContextMenuEvent event) {
				if (tree != null) tree.contextMenu(TreeNode.this, new EventObject(event.getNativeEvent()));
			}
		}, ContextMenuEvent.getType());
		label.addMouseDownHandler(new MouseDownHandler() {
			public void onMouseDown(MouseDownEvent event) {
				if (tree != null && allowDrag) tree.dragStart(TreeNode.this, event.getNativeEvent());
			}
		});
	}

	public TreeNode(String text, String iconCls) {
		this(text);
		setIconCls(iconCls);
	}

	/**
	 * The text is HTML-escaped in this stub, so markup in it shows as literal characters, unlike
	 * Ext, which renders node text as HTML.
	 */
	private void draw() {
		label.setHTML("<span class=\"x-tree-node-icon" + (iconCls == null ? "" : " " + iconCls) + "\" style=\"display:inline-block;min-width:16px\">"
				+ (icon == null ? "&nbsp;" : "<img src=\"" + icon + "\"/>") + "</span><span class=\"x-tree-node-text\">"
				+ SafeHtmlUtils.htmlEscape(text == null ? "" : text) + "</span>");
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		draw();
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
		draw();
	}

	public void setIcon(String icon) {
		this.icon = icon;
		draw();
	}

	public void setTooltip(String tip) {
		label.setTitle(tip);
	}

	public void setCls(String cls) {
		label.addStyleName(cls);
	}

	public void setAllowDrag(boolean allow) {
		allowDrag = allow;
	}

	/**
	 * Ignored in this stub, which has no drop targets; in GWT-Ext this sets whether other nodes
	 * may be dropped onto this one.
	 */
	public void setAllowDrop(boolean allow) {
	}

	public void setDraggable(boolean draggable) {
		allowDrag = draggable;
	}

	/**
	 * Only dims the label in this stub, so clicks, selection and drag still work, whereas Ext
	 * ignores clicks on a disabled node.
	 */
	public void setDisabled(boolean disabled) {
		label.getElement().getStyle().setOpacity(disabled ? 0.5 : 1);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		item.setState(expanded, false);
	}

	public void expand() {
		setExpanded(true);
	}

	/**
	 * The anim flag is ignored in this stub, which never animates.
	 */
	public void expand(boolean deep, boolean anim) {
		expand();
		if (deep)
			for (Node c : getChildNodes())
				((TreeNode) c).expand(true, anim);
	}

	public void collapse() {
		setExpanded(false);
	}

	public void toggle() {
		setExpanded(!expanded);
	}

	public void ensureVisible() {
		for (Node p = getParentNode(); p instanceof TreeNode; p = p.getParentNode())
			((TreeNode) p).expand();
	}

	public void select() {
		if (tree != null) tree.getSelectionModel().select(this);
	}

	public boolean isSelected() {
		return tree != null && tree.getSelectionModel().isSelected(this);
	}

	public TreePanel getOwnerTree() {
		return tree;
	}

	public TreeNodeUI getUI() {
		return new TreeNodeUI(this);
	}

	void restyle() {
		label.getElement().getStyle().setProperty("background", isSelected() ? "#dfe8f6" : "");
	}

	void setTree(TreePanel tree) {
		this.tree = tree;
		for (Node c : getChildNodes())
			((TreeNode) c).setTree(tree);
	}

	protected void onAppend(Node child, int index) {
		item.insertItem(index, ((TreeNode) child).item);
		((TreeNode) child).setTree(tree);
		item.setState(expanded, false);
	}

	protected void onRemove(Node child) {
		((TreeNode) child).item.remove();
	}
}
