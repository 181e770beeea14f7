/*
 * Serializable value holder that pairs a value string with a count of its occurrences. The empty
 * constructor lets serialization create instances, and toString prints both fields for logging.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.window;

import java.io.Serializable;

public class ErrorEntry  implements Serializable {


	private static final long serialVersionUID = 9080913273080943129L;
	
	protected String value;
	/**
	 * Stored as passed to the constructor, with no range check.
	 */
	protected int occurence;
	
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
