package org.cytato.portlets.user.timeseries.client.ts;

/**
 * The operations that can be applied to a time series.
 */
public enum TimeSeriesOperation {
	FILTER, UNION, DENORMALIZATION, AGGREGATION, GROUPED, CHANGEDCOLUMN, ADDEDFAOAREAS, ENRICHMENT;
}
