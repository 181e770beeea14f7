/*
 * Serializable pair of a value and how many times it occurs, with a readable toString.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.window;

import java.io.Serializable;

public class ErrorEntry implements Serializable {

	private static final long serialVersionUID = 9080913273080943129L;
	
	protected String value; 
	protected int occurence;

	/**
	 * The no-argument constructor lets serialization create an empty entry before its fields are
	 * filled.
	 */
	public ErrorEntry() {
	}

	public ErrorEntry(String value, int occurence) {
		this.value = value;
		this.occurence = occurence;
	}

	public String getValue() {
		return value;
	}

	public int getOccurence() {
		return occurence;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ErrorEntry [value=");
		builder.append(value);
		builder.append(", occurence=");
		builder.append(occurence);
		builder.append("]");
		return builder.toString();
	}
	
	
}
