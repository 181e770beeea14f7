/* Stand-in for the mapitz Google Maps wrapper: the handle of a registered map listener. */
package com.mapitz.gwt.googleMaps.client;

public class GEventListener {

	private final Object listener;

	GEventListener(Object listener) {
		this.listener = listener;
	}

	public Object getListener() {
		return listener;
	}
}
