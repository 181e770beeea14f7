/* Stand-in for the mapitz Google Maps wrapper: something drawn over the map. */
package com.mapitz.gwt.googleMaps.client;

public abstract class GOverlay {
}
