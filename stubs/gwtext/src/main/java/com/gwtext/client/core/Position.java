/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.core;

public class Position {
	public static final Position LEFT = new Position("left"), RIGHT = new Position("right"), CENTER = new Position("center"),
			TOP = new Position("top"), BOTTOM = new Position("bottom");
	private final String pos;

	private Position(String pos) {
		this.pos = pos;
	}

	public String getPosition() {
		return pos;
	}
}
