/* Stand-in for the Time Series service's columns of another time series that fit a column of this one. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public class CompatibleColumnsMapping {

	private final ColumnDefinition sourceColumnDefinition;
	private final ColumnDefinition[] compatibleColumnsList;

	public CompatibleColumnsMapping(ColumnDefinition sourceColumnDefinition, ColumnDefinition[] compatibleColumnsList) {
		this.sourceColumnDefinition = sourceColumnDefinition;
		this.compatibleColumnsList = compatibleColumnsList;
	}

	public ColumnDefinition getSourceColumnDefinition() {
		return sourceColumnDefinition;
	}

	public ColumnDefinition[] getCompatibleColumnsList() {
		return compatibleColumnsList;
	}
}
