/*
 * Holds one serializable column pairing: a label plus the column ids chosen from the first and
 * second time series. MappingColumn builds it from its header label and its two list-box
 * selections, and the fields are set only through the constructor.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.unionwizard;

import java.io.Serializable;

public class ColumnMapping implements Serializable{
	
	private static final long serialVersionUID = -6466792607492794208L;
	
	protected String label;
	protected String firstColumnId;
	protected String secondColumnId;
	
	/**
	 * for serialization
	 */
	protected ColumnMapping(){}
	
	/**
	 * @param label
	 * @param firstColumnId
	 * @param secondColumnId
	 */
	public ColumnMapping(String label, String firstColumnId, String secondColumnId){
		this.label=label;
		this.firstColumnId=firstColumnId;
		this.secondColumnId=secondColumnId;
		
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return the firstColumnId
	 */
	public String getFirstColumnId() {
		return firstColumnId;
	}

	/**
	 * @return the secondColumnId
	 */
	public String getSecondColumnId() {
		return secondColumnId;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The text lists firstColumnId before label rather than in field order, and any null field
		// is written as the word null by StringBuilder.
		builder.append("ColumnMapping [firstColumnId=");
		builder.append(firstColumnId);
		builder.append(", label=");
		builder.append(label);
		builder.append(", secondColumnId=");
		builder.append(secondColumnId);
		builder.append("]");
		return builder.toString();
	}
	
}
