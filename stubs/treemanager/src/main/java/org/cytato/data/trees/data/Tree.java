/* Stand-in for the maker's tree model: a tree is its root node, held by a source. */
package org.cytato.data.trees.data;

public class Tree extends Node {

	private static final long serialVersionUID = 1L;

	private String sourceId;

	public Tree() {
		super("tree");
	}

	public String sourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
}
