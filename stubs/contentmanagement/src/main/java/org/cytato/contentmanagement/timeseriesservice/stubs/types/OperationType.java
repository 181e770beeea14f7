/* Stand-in for the Time Series service's operation kinds. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public enum OperationType {
	Filter, Union, Denormalization, Aggregation, Grouping, ColumnChange, AddFAOAreas, Enrichment;

	public String getValue() {
		return name();
	}
}
