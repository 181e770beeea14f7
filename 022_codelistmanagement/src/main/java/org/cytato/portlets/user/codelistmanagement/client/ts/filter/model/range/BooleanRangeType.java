/*
 * Comparisons for boolean columns. Both take one value, so isValid and getAsString ignore value2.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range;

public enum BooleanRangeType implements RangeType {

	EQ("is equal to"),

	NEQ("is not equal to");

	protected String description;

	protected int numberOfValues;

	BooleanRangeType(String description) {
		this.description = description;
		this.numberOfValues = 1;
	}

	BooleanRangeType(String description, int numberOfValues) {
		this.description = description;
		this.numberOfValues = numberOfValues;
	}

	public String getDescription() {
		return description;
	}

	public int getRequiredValues() {
		return this.numberOfValues;
	}

}
