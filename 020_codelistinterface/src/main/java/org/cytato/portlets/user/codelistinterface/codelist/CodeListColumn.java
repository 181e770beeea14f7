/*
 * Holds the description of one code list column: identifier, display label, column role, value
 * type and referenced code list id. The constructor sets all five and only getters expose them,
 * but the fields are protected, so subclasses and classes in this package can still write them
 * directly.
 */
package org.cytato.portlets.user.codelistinterface.codelist;

import org.cytato.portlets.user.codelistinterface.common.ColumnType;
import org.cytato.portlets.user.codelistinterface.common.ValueType;

public class CodeListColumn {
	
	protected String id;
	protected String label;
	protected ColumnType type;
	protected ValueType valueType;
	protected String referencedCodeListId;
	
	/**
	 * Stores each argument as given, with no null or consistency checks between type and
	 * referencedCodeListId.
	 */
	public CodeListColumn(String id, String label, ColumnType type,
			ValueType valueType, String referencedCodeListId) {
		this.id = id;
		this.label = label;
		this.type = type;
		this.valueType = valueType;
		this.referencedCodeListId = referencedCodeListId;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public ColumnType getType() {
		return type;
	}

	public ValueType getValueType() {
		return valueType;
	}

	public String getReferencedCodeListId() {
		return referencedCodeListId;
	}

	/**
	 * Builds a debug string such as CodeListColumn [id=c1, label=Name, type=CODE, valueType=TEXT,
	 * referencedCodeListId=null]; null fields print as the text null.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CodeListColumn [id=");
		builder.append(id);
		builder.append(", label=");
		builder.append(label);
		builder.append(", type=");
		builder.append(type);
		builder.append(", valueType=");
		builder.append(valueType);
		builder.append(", referencedCodeListId=");
		builder.append(referencedCodeListId);
		builder.append("]");
		return builder.toString();
	}
	
}
