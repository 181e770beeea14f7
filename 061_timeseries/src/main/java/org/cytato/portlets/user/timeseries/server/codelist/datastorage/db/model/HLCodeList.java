/*
 * A plain holder for a hierarchical code list's description: its id, the name of its table, and
 * for each side the code list id and the column holding that side's codes. The no-argument
 * constructor leaves every field null, to be filled through the setters.
 */
package org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model;

/**
 * A hierarchical code list: the table bridging the codes of a parent code list to those of a child code list.
 */
public class HLCodeList {

	protected String id;
	protected String tableName;
	protected String parentCodeListId;
	protected String parentCodeColumn;
	protected String childCodeListId;
	protected String childCodeColumn;

	public HLCodeList() {
	}

	/**
	 * The arguments follow field order: id, table, then parent list and column, then child list
	 * and column. All six are Strings, so swapping the parent and child arguments still compiles
	 * and goes unnoticed.
	 */
	public HLCodeList(String id, String tableName, String parentCodeListId, String parentCodeColumn, String childCodeListId, String childCodeColumn) {
		this.id = id;
		this.tableName = tableName;
		this.parentCodeListId = parentCodeListId;
		this.parentCodeColumn = parentCodeColumn;
		this.childCodeListId = childCodeListId;
		this.childCodeColumn = childCodeColumn;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getParentCodeListId() {
		return parentCodeListId;
	}

	public void setParentCodeListId(String parentCodeListId) {
		this.parentCodeListId = parentCodeListId;
	}

	public String getParentCodeColumn() {
		return parentCodeColumn;
	}

	public void setParentCodeColumn(String parentCodeColumn) {
		this.parentCodeColumn = parentCodeColumn;
	}

	public String getChildCodeListId() {
		return childCodeListId;
	}

	public void setChildCodeListId(String childCodeListId) {
		this.childCodeListId = childCodeListId;
	}

	public String getChildCodeColumn() {
		return childCodeColumn;
	}

	public void setChildCodeColumn(String childCodeColumn) {
		this.childCodeColumn = childCodeColumn;
	}
}
