/*
 * Column model for hierarchy columns that point to another code list by id and, optionally, by
 * name. DataGridColumn casts HL_PARENT_CODE and HL_CHILD_CODE columns to this class and passes the
 * referenced id to the trigger field editor. The column type is whatever the caller passes;
 * nothing here restricts it to the HL_ kinds.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.model;

import java.io.Serializable;

public class TSHierarchicalColumn extends AbstractTSColumnConfig implements Serializable{
	
	private static final long serialVersionUID = -7607730552196076121L;
	protected String referencedCodeListId;
	protected String referencedCodeListName; 
	
	protected TSHierarchicalColumn() {
		super();
	}

	public TSHierarchicalColumn(TSColumnType columnType, String id, String label,
			TSValueType type, String referencedCodeListId ) {
		// Leaves referencedCodeListName null until setReferencedCodeListName is called.
		super(columnType, id, label, type);
		this.referencedCodeListId = referencedCodeListId;
	}

	/**
	 * @param columnType
	 * @param id
	 * @param label
	 * @param type
	 * @param referencedCodeListId
	 * @param referencedCodeListName
	 */
	public TSHierarchicalColumn(TSColumnType columnType, String id, String label,
			TSValueType type, String referencedCodeListId,
			String referencedCodeListName) {
		super(columnType, id, label, type);
		this.referencedCodeListId = referencedCodeListId;
		this.referencedCodeListName = referencedCodeListName;
	}

	@Override
	public TSColumnConfig cloneConfig() {
		// Copies both references, so the clone points at the same code list as the original.
		TSHierarchicalColumn clone = new TSHierarchicalColumn();
		super.setupClone(clone);
		clone.referencedCodeListId = referencedCodeListId;
		clone.referencedCodeListName = referencedCodeListName;
		return clone;
	}

	public String getReferencedCodeListId() {
		return referencedCodeListId;
	}
	
	public String getReferencedCodeListName() {
		return referencedCodeListName;
	}

	/**
	 * @param referencedCodeListName the referencedCodeListName to set
	 */
	public void setReferencedCodeListName(String referencedCodeListName) {
		this.referencedCodeListName = referencedCodeListName;
	}

	@Override
	public String toString() {
		// Unlike the other column classes, prints every base field, including sortable, width and
		// show, along with both reference fields.
		StringBuilder builder = new StringBuilder();
		builder.append("TSHierarchicalColumn [");
		builder.append("id=");
		builder.append(id);
		builder.append(", label=");
		builder.append(label);
		builder.append(", isSortable=");
		builder.append(isSortable);
		builder.append(", width=");
		builder.append(width);
		builder.append(", show=");
		builder.append(show);
		builder.append(", valueType=");
		builder.append(valueType);
		builder.append(", columnType=");
		builder.append(columnType);
		builder.append(", referencedCodeListId=");
		builder.append(referencedCodeListId);
		builder.append(", referencedCodeListName=");
		builder.append(referencedCodeListName);
		builder.append("]");
		return builder.toString();
	}

}
