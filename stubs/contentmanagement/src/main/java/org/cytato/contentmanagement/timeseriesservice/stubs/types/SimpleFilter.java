/* Stand-in for the Time Series service's comparison of a field with a value. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

import java.io.Serializable;

public class SimpleFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fieldId;
	private Operator operator;
	private String value;

	public SimpleFilter(String fieldId, Operator operator, String value) {
		this.fieldId = fieldId;
		this.operator = operator;
		this.value = value;
	}

	public String getFieldId() {
		return fieldId;
	}

	public Operator getOperator() {
		return operator;
	}

	public String getValue() {
		return value;
	}
}
