/* Stand-in for the maker's tree model: a node with a label, an id, and either a text value or child nodes. */
package org.cytato.data.trees.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Node implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id, label, value;
	private final List<Node> children = new ArrayList<Node>();

	public Node(String label) {
		this.label = label;
	}

	public Node(String label, String value) {
		this(label);
		this.value = value;
	}

	public String id() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String label() {
		return label;
	}

	public String value() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<Node> children() {
		return children;
	}

	public Node add(Node child) {
		children.add(child);
		return this;
	}
}
