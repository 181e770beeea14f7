/* Stand-in for the mapitz Google Maps wrapper: a map control (kept by name; the blank map draws none). */
package com.mapitz.gwt.googleMaps.client;

public class GControl {

	private final String name;

	private GControl(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static GControl GMapTypeControl() {
		return new GControl("GMapTypeControl");
	}

	public static GControl GLargeMapControl() {
		return new GControl("GLargeMapControl");
	}
}
