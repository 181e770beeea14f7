/* Stand-in for the Time Series service's filter condition: a complex condition or a filter. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

import java.io.Serializable;

public class FilterCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	private ComplexCondition condition;
	private Filter filter;

	public FilterCondition(ComplexCondition condition, Filter filter) {
		this.condition = condition;
		this.filter = filter;
	}

	public ComplexCondition getCondition() {
		return condition;
	}

	public Filter getFilter() {
		return filter;
	}
}
