package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range;

/**
 *
 * Interface defining a factory for range value conditions.
 */
public interface RangeCondictionFactory {

	/**
	 * Each implementation returns a new condition with type EQ and empty values, which isValid
	 * reports as invalid.
	 */
	public AbstractRangeCondition createCondition();

}
