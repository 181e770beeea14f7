/*
 * Lists the text comparisons a string range condition can make, each with the description and
 * value count that StringRangeCondition.getAsString writes out.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range;

public enum StringRangeType implements RangeType {

	EQ("is equal to"),

	SW("starts with"),

	EW("ends with"),

	CN("contains"),

	NCN("not contains"),

	NEQ("is not equal to"),

	NSW("not starts with"),

	NEW("not ends with");

	protected String description;

	protected int numberOfValues;

	/**
	 * Every constant uses this constructor, so each needs one value and getAsString never appends
	 * a second one.
	 */
	StringRangeType(String description) {
		this.description = description;
		this.numberOfValues = 1;
	}

	StringRangeType(String description, int numberOfValues) {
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
