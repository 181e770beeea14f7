/*
 * Creates a new integer range condition preset to EQ, whose values are set afterwards.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range;

/**
 *
 * Factory for numeric range value conditions.
 */
public class IntegerRangeCondictionFactory implements RangeCondictionFactory {

	public AbstractRangeCondition createCondition() {
		return new IntegerRangeCondition(IntegerRangeType.EQ, "", "");
	}

}
