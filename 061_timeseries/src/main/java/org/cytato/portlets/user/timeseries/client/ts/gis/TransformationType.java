package org.cytato.portlets.user.timeseries.client.ts.gis;

/**
 * How the time series is turned into GIS layers.
 */
public enum TransformationType {
	CSQUARE, LATITUDE_LONGITUDE, FAO_AREA;
}
