/*
 * A serializable bean for one column of a code list: an id, a display label, a column type, a
 * value type and an optional referenced code list id. Equality and hashing use only the id, so two
 * columns with the same id count as the same column in lists and hash-based collections.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.model;

import java.io.Serializable;

/**
 * A column of a code list.
 */
public class CodeListColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	protected String label;
	protected ColumnType type;
	protected ValueType valueType;
	protected String referencedCodeListId;

	public CodeListColumn() {
	}

	/**
	 * The parameters take the value type before the column type. The referenced code list id is
	 * left null.
	 */
	public CodeListColumn(String id, String label, ValueType valueType, ColumnType type) {
		this.id = id;
		this.label = label;
		this.valueType = valueType;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ColumnType getType() {
		return type;
	}

	public void setType(ColumnType type) {
		this.type = type;
	}

	public ValueType getValueType() {
		return valueType;
	}

	public void setValueType(ValueType valueType) {
		this.valueType = valueType;
	}

	public String getReferencedCodeListId() {
		return referencedCodeListId;
	}

	public void setReferencedCodeListId(String referencedCodeListId) {
		this.referencedCodeListId = referencedCodeListId;
	}

	/**
	 * Compares only ids, and two null ids count as equal. Columns with the same id but different
	 * labels or types are therefore equal, which affects contains, remove and indexOf on lists of
	 * columns.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CodeListColumn)) return false;
		CodeListColumn other = (CodeListColumn) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		// Returns 0 for a null id, which keeps it consistent with equals, where two null ids are
		// equal.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		// Leaves out referencedCodeListId.
		return "CodeListColumn [id=" + id + ", label=" + label + ", type=" + type + ", valueType=" + valueType + "]";
	}
}
