/*
 * Creates a new boolean range condition preset to EQ, whose values are set afterwards.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range;

/**
 *
 * Factory for boolean range value conditions.
 */
public class BooleanRangeCondictionFactory implements RangeCondictionFactory {

	public AbstractRangeCondition createCondition() {
		return new BooleanRangeCondition(BooleanRangeType.EQ, "", "");
	}

}
