/* Stand-in for the mapitz Google Maps wrapper: a line through points, in a colour and weight. */
package com.mapitz.gwt.googleMaps.client;

public class GPolyline extends GOverlay {

	private final GLatLng[] points;
	private final String color;
	private final int weight;

	public GPolyline(GLatLng[] points, String color, int weight) {
		this.points = java.util.Arrays.copyOf(points, points.length);
		this.color = color;
		this.weight = weight;
	}

	public GLatLng[] getPoints() {
		return points;
	}

	public String getColor() {
		return color;
	}

	public int getWeight() {
		return weight;
	}
}
