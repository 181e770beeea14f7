package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range;

/**
 *
 * Factory for text range value conditions.
 */
public class StringRangeCondictionFactory implements RangeCondictionFactory {

	public AbstractRangeCondition createCondition() {
		// value2 stays null. It is never read, because every StringRangeType needs only one value.
		return new StringRangeCondition(StringRangeType.EQ, "");
	}

}
