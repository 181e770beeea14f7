/* Stand-in for the mapitz Google Maps wrapper: a size in pixels. */
package com.mapitz.gwt.googleMaps.client;

public class GSize {

	private final int width, height;

	public GSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
