/* Stand-in for the mapitz Google Maps wrapper: registers listeners on maps. */
package com.mapitz.gwt.googleMaps.client;

/**
 * Adds listeners to the map's lists; handles only wrap them.
 */
public class GMap2EventManager {

	private static final GMap2EventManager INSTANCE = new GMap2EventManager();

	public static GMap2EventManager getInstance() {
		return INSTANCE;
	}

	public GEventListener addOnClickListener(GMap2 map, GMap2EventClickListener listener) {
		map.clickListeners.add(listener);
		return new GEventListener(listener);
	}

	public GEventListener addOnMouseMoveListener(GMap2 map, GMap2EventMouseListener listener) {
		map.mouseListeners.add(listener);
		return new GEventListener(listener);
	}
}
