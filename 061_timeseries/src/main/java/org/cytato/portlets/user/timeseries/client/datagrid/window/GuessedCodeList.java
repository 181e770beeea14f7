/*
 * Serializable holder that describes a code list matched to a column: the code list's id and name,
 * the column's id and name, a percentage and an error count. The six-argument constructor sets
 * every field once, and afterwards the fields are only read through the getters. toString lists
 * all six fields for logging.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.window;

import java.io.Serializable;

public class GuessedCodeList  implements Serializable{
	

	private static final long serialVersionUID = 8453499021507125776L;
	
	protected String codeListId;
	protected String codeListName;
	protected String columnId;
	protected String columnName;
	/**
	 * Stored exactly as passed; nothing here fixes whether it is a fraction or a value out of 100.
	 */
	protected double percentage;
	protected int numberOfErrors;
	/**
	 * for GWT serialization
	 */
	protected GuessedCodeList() {
	}
	
	/**
	 * Arguments are stored without checks, so null ids or names stay null and print as "null" in
	 * toString.
	 */
	public GuessedCodeList(String codeListId, String codeListName, String columnId,
			String columnName, double percentage, int numberOfErrors) {
		this.codeListId = codeListId;
		this.codeListName = codeListName;
		this.columnId = columnId;
		this.columnName = columnName;
		this.percentage = percentage;
		this.numberOfErrors = numberOfErrors;
	}
	
	public String getCodeListId() {
		return codeListId;
	}
	
	public String getCodeListName() {
		return codeListName;
	}

	public String getColumnId() {
		return columnId;
	}

	public String getColumnName() {
		return columnName;
	}

	public double getPercentage() {
		return percentage;
	}
	
	public int getNumberOfErrors() {
		return numberOfErrors;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GuessedCodeList [codeListId=");
		builder.append(codeListId);
		builder.append(", codeListName=");
		builder.append(codeListName);
		builder.append(", columnId=");
		builder.append(columnId);
		builder.append(", columnName=");
		builder.append(columnName);
		builder.append(", percentage=");
		builder.append(percentage);
		builder.append(", numberOfErrors=");
		builder.append(numberOfErrors);
		builder.append("]");
		return builder.toString();
	}

}
