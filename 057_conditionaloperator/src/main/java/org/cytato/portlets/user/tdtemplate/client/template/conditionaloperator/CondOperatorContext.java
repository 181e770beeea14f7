/*
 * Forwards operator loading to whichever CondOperatorState was last set, letting the operator kind
 * be swapped at run time.
 */
package org.cytato.portlets.user.tdtemplate.client.template.conditionaloperator;

public class CondOperatorContext implements CondOperatorState {
	
	//operator of the filter condition
	private CondOperatorState conditionalOperator;
	
	public CondOperatorContext(){}
	
	/**
	 * initialize and configure operators
	 */
	@Override
	public void loadOperators() {
		// Call setConditionalOperator first, since the constructor leaves the field null and this
		// call would throw NullPointerException.
		conditionalOperator.loadOperators();
	}

	public CondOperatorState getConditionalOperator() {
		return conditionalOperator;
	}

	public void setConditionalOperator(CondOperatorState conditionalOperator) {
		this.conditionalOperator = conditionalOperator;
	}

}
