/* Stand-in for the Time Series service's key: a column of a dimension (code list). */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public class Key {

	private final String id;
	private final String name;
	private final DataType type;

	public Key(String id, String name, DataType type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public DataType getType() {
		return type;
	}
}
