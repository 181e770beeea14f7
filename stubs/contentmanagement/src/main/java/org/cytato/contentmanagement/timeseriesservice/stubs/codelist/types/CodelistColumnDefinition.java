/* Stand-in for the Time Series service's definition of a code-list column. */
package org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types;

import java.io.Serializable;

import org.cytato.contentmanagement.timeseriesservice.stubs.types.DataType;

public class CodelistColumnDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String label;
	private CodelistColumnType columnType;
	private DataType dataType;
	private String relatedCodelistId;

	public CodelistColumnDefinition(String id, String label, CodelistColumnType columnType, DataType dataType, String relatedCodelistId) {
		this.id = id;
		this.label = label;
		this.columnType = columnType;
		this.dataType = dataType;
		this.relatedCodelistId = relatedCodelistId;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public CodelistColumnType getColumnType() {
		return columnType;
	}

	public void setColumnType(CodelistColumnType columnType) {
		this.columnType = columnType;
	}

	public DataType getDataType() {
		return dataType;
	}

	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}

	public String getRelatedCodelistId() {
		return relatedCodelistId;
	}

	public void setRelatedCodelistId(String relatedCodelistId) {
		this.relatedCodelistId = relatedCodelistId;
	}
}
