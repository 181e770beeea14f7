/* Stand-in for the Time Series service's comparison operator: one of a text, number or date operator. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

import java.io.Serializable;

public class Operator implements Serializable {

	private static final long serialVersionUID = 1L;

	private TextOperator textOperator;
	private NumberOperator numberOperator;
	private DateOperator dateOperator;

	public Operator(TextOperator textOperator, NumberOperator numberOperator, DateOperator dateOperator) {
		this.textOperator = textOperator;
		this.numberOperator = numberOperator;
		this.dateOperator = dateOperator;
	}

	public TextOperator getTextOperator() {
		return textOperator;
	}

	public NumberOperator getNumberOperator() {
		return numberOperator;
	}

	public DateOperator getDateOperator() {
		return dateOperator;
	}

	@Override
	public String toString() {
		return textOperator != null ? textOperator.getValue() : numberOperator != null ? numberOperator.getValue() : String.valueOf(dateOperator);
	}
}
