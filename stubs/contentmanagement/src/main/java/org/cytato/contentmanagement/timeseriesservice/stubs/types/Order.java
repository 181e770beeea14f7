/* Stand-in for the Time Series service's sort order: a column id (null: row order) and a direction. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public class Order {

	private final String field;
	private final OrderType type;

	public Order(String field, OrderType type) {
		this.field = field;
		this.type = type;
	}

	public String getField() {
		return field;
	}

	public OrderType getType() {
		return type;
	}
}
