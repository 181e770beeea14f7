package org.cytato.portlets.user.timeseries.client.ts.gis;

/**
 * The role of a column in a GIS transformation.
 */
public enum TransformationColumnType {
	CSQUARE, LATITUDE, LONGITUDE, FAO_AREA, VALUE, LABEL;
}
