/*
 * Comparisons for integer columns, each with its description and required value count.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range;

public enum IntegerRangeType implements RangeType {
	
	EQ("is equal to"),
	
	LT("is less than"),
	
	GT("is greater than"),

	LTEQ("is less than or equal to"),
	
	GTEQ("is greater than or equal to"),
	
	NEQ("is not equal to"),
	
	/**
	 * Needs two values; for example, 1 and 5 give "is between 1 and 5", and a missing value2 makes
	 * the condition invalid.
	 */
	BT("is between", 2),
	
	NBT("is not between", 2);
	
	protected String description;
	
	protected int numberOfValues;
	
	IntegerRangeType(String description) {
		this.description = description;
		this.numberOfValues = 1;
	}
	
	IntegerRangeType(String description, int numberOfValues) {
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
