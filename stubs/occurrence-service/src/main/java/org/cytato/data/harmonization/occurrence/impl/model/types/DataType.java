/* Stand-in for the occurrence service's parameter type: a kind and its values (templates, enum values, element type or referred table). */
package org.cytato.data.harmonization.occurrence.impl.model.types;

import java.util.List;

public class DataType {

	public enum Kind {
		TABULAR, PRIMITIVE, ENUM, LIST, COLUMN, COLUMN_LIST
	}

	private final Kind type;
	private final List<String> value;

	public DataType(Kind type, List<String> value) {
		this.type = type;
		this.value = value;
	}

	public Kind getType() {
		return type;
	}

	public List<String> getValue() {
		return value;
	}
}
