package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model;

import java.io.Serializable;

/**
 * Base of the filter conditions: each one gets an id of its own.
 */
public abstract class AbstractCondition implements Condition, Serializable {

	private static final long serialVersionUID = 1L;

	private static int counter = 0;

	protected String id;
	protected ConditionType type;

	protected AbstractCondition() {
		this.id = "c" + (counter++);
	}

	protected AbstractCondition(ConditionType type) {
		this();
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public ConditionType getType() {
		return type;
	}
}
