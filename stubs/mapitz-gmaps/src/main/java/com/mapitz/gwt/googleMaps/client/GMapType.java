/* Stand-in for the mapitz Google Maps wrapper: a kind of map (kept by name; the blank map looks the same for all). */
package com.mapitz.gwt.googleMaps.client;

public class GMapType {

	private final String name;

	private GMapType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static GMapType G_HYBRID_MAP() {
		return new GMapType("G_HYBRID_MAP");
	}
}
