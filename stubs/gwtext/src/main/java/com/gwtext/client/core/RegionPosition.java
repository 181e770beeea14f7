/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.core;

/** A region of a border layout. */
public class RegionPosition {
	public static final RegionPosition NORTH = new RegionPosition("north"), SOUTH = new RegionPosition("south"),
			EAST = new RegionPosition("east"), WEST = new RegionPosition("west"), CENTER = new RegionPosition("center");
	private final String pos;

	private RegionPosition(String pos) {
		this.pos = pos;
	}

	public String getPosition() {
		return pos;
	}
}
