package org.cytato.portlets.user.timeseries.client.tstree.model;

/**
 * An item of the tree: a CSV, a CSV import, a curation or a time series.
 */
public interface TSItem extends TSTreeItem {

	public String getId();

	public TSItemType getItemType();
}
