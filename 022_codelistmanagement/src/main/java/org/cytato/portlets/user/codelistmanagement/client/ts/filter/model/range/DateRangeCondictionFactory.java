/*
 * Creates a new date range condition preset to EQ, whose values are set afterwards.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range;

/**
 * 
 *         Factory for date range value conditions.
 */
public class DateRangeCondictionFactory implements RangeCondictionFactory {

	public AbstractRangeCondition createCondition() {
		return new DateRangeCondition(DateRangeType.EQ, "", "");
	}

}
