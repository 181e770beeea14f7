package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range;

import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.ConditionType;

/**
 *
 * Numeric range value condition.
 */
public class FloatRangeCondition extends
		AbstractRangeCondition<FloatRangeType> {

	private static final long serialVersionUID = -247047517332111028L;

	/**
	 * For serialization only.
	 */
	@SuppressWarnings("unused")
	private FloatRangeCondition() {
	}

	/**
	 * Constructor of field range condition type.
	 * @param rangeType the range type.
	 * @param value1 the first value to compare.
	 */
	public FloatRangeCondition(FloatRangeType rangeType, String value1) {
		// value2 stays null, so this constructor only suits the one-value types, not BT or NBT.
		super(ConditionType.FloatRange, rangeType, value1);
	}

	/**
	 * Constructor of field range condition type.
	 * @param rangeType the range type.
	 * @param value1 the first value to compare.
	 * @param value2 the second value to compare.
	 */
	public FloatRangeCondition(FloatRangeType rangeType, String value1,
			String value2) {
		// value2 is read only for BT and NBT. For the other types it is stored but ignored.
		super(ConditionType.FloatRange, rangeType, value1, value2);
	}

}
