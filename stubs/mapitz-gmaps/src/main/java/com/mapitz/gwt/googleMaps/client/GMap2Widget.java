/*
 * Stand-in for the mapitz Google Maps wrapper: the map widget. It draws a blank world (graticule every 30 degrees)
 * in the map's projection, and its polylines, on a canvas; turns clicks and mouse moves into points for the map's
 * listeners; drags the map while dragging is on, and zooms on a double click while that is on.
 */
package com.mapitz.gwt.googleMaps.client;

import com.google.gwt.canvas.client.Canvas;
import com.google.gwt.canvas.dom.client.Context2d;
import com.google.gwt.event.dom.client.MouseEvent;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.SimplePanel;

public class GMap2Widget extends Composite {

	private final GMap2 map = new GMap2(this);
	private final FocusPanel panel = new FocusPanel();
	private final Canvas canvas = Canvas.createIfSupported();
	private int width, height, downX, downY;
	private boolean down, dragged;

	/** A map of the given height and width (in pixels, "px" optional). */
	public GMap2Widget(String height, String width) {
		this.width = Integer.parseInt(width.replace("px", ""));
		this.height = Integer.parseInt(height.replace("px", ""));
		panel.setWidget(canvas != null ? canvas : new SimplePanel());
		panel.setPixelSize(this.width, this.height);
		initWidget(panel);
		panel.addMouseDownHandler(e -> {
			down = true;
			dragged = false;
			downX = x(e);
			downY = y(e);
		});
		panel.addMouseUpHandler(e -> down = false);
		panel.addMouseMoveHandler(e -> {
			if (down && map.draggingEnabled() && (x(e) != downX || y(e) != downY)) {
				dragged = true;
				GLatLng from = map.fromPixel(downX, downY), to = map.fromPixel(x(e), y(e));
				downX = x(e);
				downY = y(e);
				map.setCenter(new GLatLng(map.getCenter().lat() + from.lat() - to.lat(), map.getCenter().lng() + from.lng() - to.lng()));
			}
			for (GMap2EventMouseListener l : map.mouseListeners)
				l.onMouseMove(map, map.fromPixel(x(e), y(e)));
		});
		panel.addMouseOverHandler(e -> {
			for (GMap2EventMouseListener l : map.mouseListeners)
				l.onMouseOver(map, map.fromPixel(x(e), y(e)));
		});
		panel.addMouseOutHandler(e -> {
			down = false;
			for (GMap2EventMouseListener l : map.mouseListeners)
				l.onMouseOut(map, map.fromPixel(x(e), y(e)));
		});
		// Click listeners always get a null overlay in this stub, whereas Google Maps passes the
		// overlay that was clicked when the click lands on one.
		panel.addClickHandler(e -> {
			if (!dragged)
				for (GMap2EventClickListener l : map.clickListeners)
					l.onClick(map, null, map.fromPixel(x(e), y(e)));
		});
		panel.addDoubleClickHandler(e -> {
			if (map.doubleClickZoomEnabled())
				map.setCenter(map.fromPixel(x(e), y(e)), map.getZoom() + 1);
		});
		resize();
	}

	private int x(MouseEvent<?> e) {
		return e.getRelativeX(panel.getElement());
	}

	private int y(MouseEvent<?> e) {
		return e.getRelativeY(panel.getElement());
	}

	public GMap2 getGmap() {
		return map;
	}

	GSize getMapSize() {
		return new GSize(width, height);
	}

	@Override
	public void setPixelSize(int width, int height) {
		super.setPixelSize(width, height);
		this.width = width;
		this.height = height;
		resize();
	}

	void resize() {
		if (canvas != null) {
			canvas.setPixelSize(width, height);
			canvas.setCoordinateSpaceWidth(width);
			canvas.setCoordinateSpaceHeight(height);
		}
		redraw();
	}

	/**
	 * This stub paints only a flat background, a 30-degree grid and polyline overlays, and skips
	 * every other overlay, whereas the Google Maps widget it imitates shows map imagery and draws
	 * markers and other overlays too.
	 */
	void redraw() {
		if (canvas == null)
			return;
		Context2d c = canvas.getContext2d();
		c.setFillStyle("#dde8f2");
		c.fillRect(0, 0, width, height);
		c.setStrokeStyle("#b8c8d8");
		c.setLineWidth(1);
		for (int lat = -90; lat <= 90; lat += 30)
			line(c, new GLatLng[] { new GLatLng(lat, -180), new GLatLng(lat, 180) });
		for (int lng = -180; lng <= 180; lng += 30)
			line(c, new GLatLng[] { new GLatLng(-90, lng), new GLatLng(90, lng) });
		for (GOverlay o : map.overlays)
			if (o instanceof GPolyline) {
				GPolyline p = (GPolyline) o;
				c.setStrokeStyle(p.getColor());
				c.setLineWidth(p.getWeight());
				line(c, p.getPoints());
			}
	}

	private void line(Context2d c, GLatLng[] points) {
		c.beginPath();
		for (int i = 0; i < points.length; i++) {
			double[] p = map.toPixel(points[i]);
			if (i == 0)
				c.moveTo(p[0], p[1]);
			else
				c.lineTo(p[0], p[1]);
		}
		c.stroke();
	}
}
