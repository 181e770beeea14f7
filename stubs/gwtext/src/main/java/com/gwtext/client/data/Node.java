/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

import java.util.ArrayList;
import java.util.List;

/** A node of a tree of data: children, parent, and a user object. */
public class Node extends com.gwtext.client.core.JsObject {
	private String id;
	private Object userObject;
	private Node parent;
	protected final List<Node> children = new ArrayList<Node>();
	private boolean leaf;

	public String getId() {
		if (id == null) id = com.gwtext.client.core.Ext.generateId();
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public Node getParentNode() {
		return parent;
	}

	public Node[] getChildNodes() {
		return children.toArray(new Node[children.size()]);
	}

	public Node getFirstChild() {
		return children.isEmpty() ? null : children.get(0);
	}

	public boolean hasChildNodes() {
		return !children.isEmpty();
	}

	public int indexOf(Node child) {
		return children.indexOf(child);
	}

	public Node appendChild(Node node) {
		return insertBefore(node, null);
	}

	/** Moves the node here, before ref (at the end without one). */
	public Node insertBefore(Node node, Node ref) {
		if (node.parent != null) node.parent.removeChild(node);
		int i = ref == null ? children.size() : Math.max(0, children.indexOf(ref));
		children.add(i, node);
		node.parent = this;
		onAppend(node, i);
		return node;
	}

	public Node removeChild(Node node) {
		if (children.remove(node)) {
			node.parent = null;
			onRemove(node);
		}
		return node;
	}

	public void remove() {
		if (parent != null) parent.removeChild(this);
	}

	public boolean contains(Node node) {
		for (Node n = node == null ? null : node.parent; n != null; n = n.parent)
			if (n == this) return true;
		return false;
	}

	/**
	 * In this stub isAncestor runs the same test as contains, true when this node is above the
	 * given one. Ext's isAncestor asks the reverse.
	 */
	public boolean isAncestor(Node node) {
		return contains(node);
	}

	public int getDepth() {
		return parent == null ? 0 : parent.getDepth() + 1;
	}

	public void cascade(NodeTraversalCallback cb) {
		if (!cb.execute(this)) return;
		for (Node c : getChildNodes())
			c.cascade(cb);
	}

	public Node findChildBy(NodeTraversalCallback cb) {
		for (Node c : children)
			if (cb.execute(c)) return c;
		return null;
	}

	protected void onAppend(Node child, int index) {
	}

	protected void onRemove(Node child) {
	}
}
