package org.cytato.portlets.user.occurrencemanagement.shared;

/**
 * Where a list of occurrences comes from: imported sets or computations.
 */
public enum ElaborationType {
	IMPORTED("Imported"), COMPUTATION("Computation");

	private String label;

	ElaborationType(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
