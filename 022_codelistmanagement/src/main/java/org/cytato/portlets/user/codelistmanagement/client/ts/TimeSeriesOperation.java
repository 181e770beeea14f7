package org.cytato.portlets.user.codelistmanagement.client.ts;

/**
 * The operations that can be applied to a time series.
 */
public enum TimeSeriesOperation {
	FILTER, UNION, DENORMALIZATION, AGGREGATION, GROUPED, CHANGEDCOLUMN, ADDEDFAOAREAS, ENRICHMENT;

	public String getDescription() {
		return name().charAt(0) + name().substring(1).toLowerCase();
	}
}
