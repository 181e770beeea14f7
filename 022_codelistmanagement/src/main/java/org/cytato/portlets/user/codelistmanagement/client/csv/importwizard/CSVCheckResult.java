/*
 * A serializable value carrying one CSV line that fails to parse, its line number and the error
 * text, sent to the client for display.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.importwizard;

import java.io.Serializable;

/**
 * A line of a CSV that does not parse, with the reason.
 */
public class CSVCheckResult implements Serializable {

	private static final long serialVersionUID = 1L;

	protected int lineNumber;
	protected String line;
	protected String error;

	/**
	 * GWT serialization needs this no-argument constructor to create an instance before it fills
	 * the fields.
	 */
	protected CSVCheckResult() {
	}

	public CSVCheckResult(int lineNumber, String line, String error) {
		this.lineNumber = lineNumber;
		this.line = line;
		this.error = error;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public String getLine() {
		return line;
	}

	public String getError() {
		return error;
	}

	@Override
	public String toString() {
		return "CSVCheckResult [lineNumber=" + lineNumber + ", line=" + line + ", error=" + error + "]";
	}
}
