package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range;

import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.ConditionType;

/**
 *
 * Boolean range value condition.
 */
public class BooleanRangeCondition extends
		AbstractRangeCondition<BooleanRangeType> {

	private static final long serialVersionUID = -247047517332111028L;

	/**
	 * For serialization only.
	 */
	@SuppressWarnings("unused")
	private BooleanRangeCondition() {
	}

	/**
	 * Constructor of boolean range condition type.
	 * @param rangeType the range type.
	 * @param value1 the first value to compare.
	 */
	public BooleanRangeCondition(BooleanRangeType rangeType, String value1) {
		// value2 stays null. Every BooleanRangeType needs one value, so it is never read.
		super(ConditionType.BooleanRange, rangeType, value1);
	}

	/**
	 * Constructor of boolean range condition type.
	 * @param rangeType the range type.
	 * @param value1 the first value to compare.
	 * @param value2 the second value to compare.
	 */
	public BooleanRangeCondition(BooleanRangeType rangeType, String value1,
			String value2) {
		// value2 is stored but ignored, because no BooleanRangeType requires two values.
		super(ConditionType.BooleanRange, rangeType, value1, value2);
	}

}
