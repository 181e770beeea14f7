/*
 * Comparisons for date columns, each with a description and the number of values it needs. Between
 * and not-between need two values, so getAsString prints "is between x and y".
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range;

public enum DateRangeType implements RangeType {
	
	EQ("is equal to"),
	
	BF("is before"),
	
	AF("is after"),
	
	NEQ("is not equal to"),
	
	BT("is between", 2),
	
	NBT("is not between", 2);
	
	protected String description;
	
	protected int numberOfValues;
	
	DateRangeType(String description) {
		this.description = description;
		this.numberOfValues = 1;
	}
	
	DateRangeType(String description, int numberOfValues) {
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
