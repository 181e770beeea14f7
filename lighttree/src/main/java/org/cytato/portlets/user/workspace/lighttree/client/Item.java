/*
 * Serializable node of the workspace tree sent over GWT RPC, which needs the no-argument
 * constructor. children holds the subtree, and getChildren returns that list itself, which the
 * server fills.
 */
package org.cytato.portlets.user.workspace.lighttree.client;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A workspace item with its children.
 */
public class Item implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id, name;
	protected ItemType type;
	protected ArrayList<Item> children = new ArrayList<Item>();

	public Item() {
	}

	public Item(String id, String name, ItemType type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ItemType getType() {
		return type;
	}

	public ArrayList<Item> getChildren() {
		return children;
	}
}
