/* Stand-in for the Time Series service's two conditions joined by AND or OR. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

import java.io.Serializable;

public class ComplexCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	private FilterCondition leftCondition;
	private LogicalOperator operator;
	private FilterCondition rightCondition;

	public ComplexCondition(FilterCondition leftCondition, LogicalOperator operator, FilterCondition rightCondition) {
		this.leftCondition = leftCondition;
		this.operator = operator;
		this.rightCondition = rightCondition;
	}

	public FilterCondition getLeftCondition() {
		return leftCondition;
	}

	public LogicalOperator getOperator() {
		return operator;
	}

	public FilterCondition getRightCondition() {
		return rightCondition;
	}
}
