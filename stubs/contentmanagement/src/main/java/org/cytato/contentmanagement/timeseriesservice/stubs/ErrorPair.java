/* Stand-in for the Time Series service's wrong value with its number of occurrences. */
package org.cytato.contentmanagement.timeseriesservice.stubs;

public class ErrorPair {

	private final String value;
	private final int occurences;

	public ErrorPair(String value, int occurences) {
		this.value = value;
		this.occurences = occurences;
	}

	public String getValue() {
		return value;
	}

	public int getOccurences() {
		return occurences;
	}
}
