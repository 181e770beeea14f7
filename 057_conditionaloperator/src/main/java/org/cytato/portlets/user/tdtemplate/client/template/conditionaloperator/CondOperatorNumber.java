package org.cytato.portlets.user.tdtemplate.client.template.conditionaloperator;

/**
 * A state the context can forward to; loading through it changes nothing.
 */
public class CondOperatorNumber implements CondOperatorState {

	public CondOperatorNumber() {
	}
	
	/**
	 * No operators are loaded for this type.
	 */
	@Override
	public void loadOperators() {
	}

}
