package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range;

import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.ConditionType;

/**
 * Date range value condition.
 * 
 */
public class DateRangeCondition extends AbstractRangeCondition<DateRangeType> {

	private static final long serialVersionUID = 2977365382665730679L;

	/**
	 * For serialization only.
	 */
	@SuppressWarnings("unused")
	private DateRangeCondition() {
	}

	/**
	 * Constructor of date range condition type.
	 * 
	 * @param rangeType
	 *            the range type.
	 * @param value1
	 *            the first value to compare.
	 */
	public DateRangeCondition(DateRangeType rangeType, String value1) {
		// value2 stays null, so this constructor only suits the one-value types, not BT or NBT.
		super(ConditionType.DateRange, rangeType, value1);
	}

	/**
	 * Constructor of date range condition type.
	 * 
	 * @param rangeType
	 *            the range type.
	 * @param value1
	 *            the first value to compare.
	 * @param value2
	 *            the second value to compare.
	 */
	public DateRangeCondition(DateRangeType rangeType, String value1,
			String value2) {
		// value2 is read only for BT and NBT. For the other types it is stored but ignored.
		super(ConditionType.DateRange, rangeType, value1, value2);
	}

}
