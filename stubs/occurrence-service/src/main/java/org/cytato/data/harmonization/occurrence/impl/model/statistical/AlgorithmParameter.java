/* Stand-in for the occurrence service's algorithm parameter description. */
package org.cytato.data.harmonization.occurrence.impl.model.statistical;

import org.cytato.data.harmonization.occurrence.impl.model.types.DataType;

/**
 * A null default means the algorithms.txt field was blank.
 */
public class AlgorithmParameter {

	private final String name, description, defaultValue;
	private final DataType type;

	public AlgorithmParameter(String name, DataType type, String description, String defaultValue) {
		this.name = name;
		this.type = type;
		this.description = description;
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	public DataType getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
}
