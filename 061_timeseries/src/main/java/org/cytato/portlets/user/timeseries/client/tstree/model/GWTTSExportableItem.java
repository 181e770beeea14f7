package org.cytato.portlets.user.timeseries.client.tstree.model;

/**
 * An item that can be exported: a CSV or a time series.
 */
public interface GWTTSExportableItem {

	String getId();

	String getName();

	String getOwner();

	String getDescription();

	String getCreationDate();

	String getTypeName();

	long getSize();
}
