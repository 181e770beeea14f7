/*
 * Describes one curation column: identifier, label, role, value type and referenced code list id.
 * Its shape matches CodeListColumn field for field, but it is a separate type, so converting
 * between the two means copying each value. The protected fields stay writable from subclasses and
 * this package.
 */
package org.cytato.portlets.user.codelistinterface.curation;

import org.cytato.portlets.user.codelistinterface.common.ColumnType;
import org.cytato.portlets.user.codelistinterface.common.ValueType;

public class CurationColumn {
	
	protected String id;
	protected String label;
	protected ColumnType type;
	protected ValueType valueType;
	protected String referencedCodeListId;
	
	/**
	 * Stores each argument unchanged; no null checks and no check that a code list reference fits
	 * the column type.
	 */
	public CurationColumn(String id, String label, ColumnType type,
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
	 * Builds a debug string such as CurationColumn [id=c2, label=Parent, type=PARENT_CODE,
	 * valueType=TEXT, referencedCodeListId=cl7].
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CurationColumn [id=");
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
