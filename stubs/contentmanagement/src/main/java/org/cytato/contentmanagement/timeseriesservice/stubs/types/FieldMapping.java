/* Stand-in for the Time Series service's union mapping: a column of the second series onto a column of the first. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public class FieldMapping {

	private final String secondFieldId;
	private final String label;
	private final String firstFieldId;

	public FieldMapping(String secondFieldId, String label, String firstFieldId) {
		this.secondFieldId = secondFieldId;
		this.label = label;
		this.firstFieldId = firstFieldId;
	}

	public String getSecondFieldId() {
		return secondFieldId;
	}

	public String getLabel() {
		return label;
	}

	public String getFirstFieldId() {
		return firstFieldId;
	}
}
