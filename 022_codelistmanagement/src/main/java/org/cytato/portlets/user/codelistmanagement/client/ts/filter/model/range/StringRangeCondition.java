package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range;

import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.ConditionType;

/**
 *
 * Text range value condition.
 */
public class StringRangeCondition extends AbstractRangeCondition<StringRangeType> {

	private static final long serialVersionUID = -4269618221664245089L;

	/**
	 * For serialization only.
	 */
	@SuppressWarnings("unused")
	private StringRangeCondition() {
	}

	/**
	 * Constructor of field range condition type.
	 * @param rangeType the range type.
	 * @param value1 the first value to compare.
	 */
	public StringRangeCondition(StringRangeType rangeType, String value1) {
		super(ConditionType.StringRange, rangeType, value1);
	}

	/**
	 * Constructor of field range condition type.
	 * @param rangeType the range type.
	 * @param value1 the first value to compare.
	 * @param value2 the second value to compare.
	 */
	public StringRangeCondition(StringRangeType rangeType, String value1, String value2) {
		super(ConditionType.StringRange, rangeType, value1, value2);
	}
	
	/**
	 * Returns the entire range condition as a string.
	 * 
	 * @return the entire range condition as a string.
	 */
	public String getAsString() {
		// Unlike the base format, each value is quoted so that blank or space-padded text stays
		// visible. Example: CN with "ab" gives contains "ab".
		StringBuilder sb = new StringBuilder();
		
		sb.append(rangeType.getDescription());
		sb.append(" \"");
		sb.append(value1);
		sb.append("\"");
		// No StringRangeType requires two values, so value2 is currently never appended.
		if (this.rangeType.getRequiredValues() == 2) {
			sb.append(" and \"");
			sb.append(value2);
			sb.append("\"");
		}
		
		return sb.toString();
	}
	
}
