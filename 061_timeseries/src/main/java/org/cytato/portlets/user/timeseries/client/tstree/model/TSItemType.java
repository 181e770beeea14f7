/*
 * Each value is returned by exactly one item class's getItemType.
 */
package org.cytato.portlets.user.timeseries.client.tstree.model;

public enum TSItemType {
	CSV, CSV_IMPORT, CURATION, TIME_SERIES;
}
