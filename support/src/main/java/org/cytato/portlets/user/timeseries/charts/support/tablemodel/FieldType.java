package org.cytato.portlets.user.timeseries.charts.support.tablemodel;

/**
 * The kind of a table field, as the charts use it.
 */
public enum FieldType {
	NUMERIC, STRING, DATE, QUANTITY, ND;
}
