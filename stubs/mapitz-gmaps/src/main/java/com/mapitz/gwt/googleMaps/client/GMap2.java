/*
 * Stand-in for the mapitz Google Maps wrapper: the map of a GMap2Widget. It keeps the center, zoom, type, controls,
 * overlays and flags, and maps latitudes and longitudes to pixels linearly (256 * 2^zoom pixels for 360 degrees).
 */
package com.mapitz.gwt.googleMaps.client;

import java.util.ArrayList;
import java.util.List;

public class GMap2 {

	final List<GMap2EventClickListener> clickListeners = new ArrayList<GMap2EventClickListener>();
	final List<GMap2EventMouseListener> mouseListeners = new ArrayList<GMap2EventMouseListener>();
	final List<GOverlay> overlays = new ArrayList<GOverlay>();
	final List<GControl> controls = new ArrayList<GControl>();
	private final GMap2Widget widget;
	private GLatLng center = new GLatLng(0, 0);
	private int zoom;
	private GMapType mapType;
	private boolean dragging = true, doubleClickZoom = true, continuousZoom;

	GMap2(GMap2Widget widget) {
		this.widget = widget;
	}

	static double pixelsPerDegree(int zoom) {
		return 256 * Math.pow(2, zoom) / 360;
	}

	/** The point at pixel (x, y) of the map. */
	public GLatLng fromPixel(int x, int y) {
		double ppd = pixelsPerDegree(zoom);
		return new GLatLng(center.lat() - (y - getSize().getHeight() / 2.0) / ppd, center.lng() + (x - getSize().getWidth() / 2.0) / ppd);
	}

	/** The pixel of the map at the point, as {x, y}. */
	public double[] toPixel(GLatLng point) {
		double ppd = pixelsPerDegree(zoom);
		return new double[] { getSize().getWidth() / 2.0 + (point.lng() - center.lng()) * ppd, getSize().getHeight() / 2.0 - (point.lat() - center.lat()) * ppd };
	}

	public void addControl(GControl control) {
		controls.add(control);
	}

	public void setCenter(GLatLng center) {
		this.center = center;
		widget.redraw();
	}

	public void setCenter(GLatLng center, int zoom) {
		this.zoom = zoom;
		setCenter(center);
	}

	public GLatLng getCenter() {
		return center;
	}

	public void panTo(GLatLng center) {
		setCenter(center);
	}

	public void setZoom(int zoom) {
		this.zoom = Math.max(0, Math.min(19, zoom));
		widget.redraw();
	}

	public int getZoom() {
		return zoom;
	}

	public void setMapType(GMapType mapType) {
		this.mapType = mapType;
	}

	public GMapType getCurrentMapType() {
		return mapType;
	}

	/** The highest zoom at which the whole box fits in the map. */
	public int getBoundsZoomLevel(GLatLngBounds bounds) {
		double lat = Math.abs(bounds.getNorthEast().lat() - bounds.getSouthWest().lat());
		double lng = Math.abs(bounds.getNorthEast().lng() - bounds.getSouthWest().lng());
		for (int z = 19; z > 0; z--)
			if (lat * pixelsPerDegree(z) <= getSize().getHeight() && lng * pixelsPerDegree(z) <= getSize().getWidth())
				return z;
		return 0;
	}

	public GSize getSize() {
		return widget.getMapSize();
	}

	public void checkResize() {
		widget.resize();
	}

	public void enableDragging() {
		dragging = true;
	}

	public void disableDragging() {
		dragging = false;
	}

	public boolean draggingEnabled() {
		return dragging;
	}

	public void enableDoubleClickZoom() {
		doubleClickZoom = true;
	}

	public void disableDoubleClickZoom() {
		doubleClickZoom = false;
	}

	public boolean doubleClickZoomEnabled() {
		return doubleClickZoom;
	}

	public void enableContinuousZoom() {
		continuousZoom = true;
	}

	public void disableContinuousZoom() {
		continuousZoom = false;
	}

	public boolean continuousZoomEnabled() {
		return continuousZoom;
	}

	public void addOverlay(GOverlay overlay) {
		overlays.add(overlay);
		widget.redraw();
	}

	public void clearOverlays() {
		overlays.clear();
		widget.redraw();
	}

	public List<GOverlay> getOverlays() {
		return overlays;
	}
}
