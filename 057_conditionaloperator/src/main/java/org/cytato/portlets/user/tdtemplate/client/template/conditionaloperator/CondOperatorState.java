package org.cytato.portlets.user.tdtemplate.client.template.conditionaloperator;

/**
 * Implemented by the context and by each state it forwards loadOperators to.
 */
public interface CondOperatorState {

	/**
	 * initialize and configure operators
	 */
	public void loadOperators();	
}
