/*
 * Holds one CSV line that failed the check: its number, its text and the error. The constructor
 * sets all three and they are only read afterwards.
 */
package org.cytato.portlets.user.timeseries.client.csv.importwizard.error;

import java.io.Serializable;

/**
 * A line of a CSV that does not parse, with the reason.
 */
public class CSVCheckLineResult implements Serializable {

	private static final long serialVersionUID = 1L;

	protected int lineNumber;
	protected String line;
	protected String error;

	/**
	 * GWT RPC needs a no-argument constructor to rebuild the object. Fields built this way stay 0
	 * or null.
	 */
	protected CSVCheckLineResult() {
	}

	public CSVCheckLineResult(int lineNumber, String line, String error) {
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
		return "CSVCheckLineResult [lineNumber=" + lineNumber + ", line=" + line + ", error=" + error + "]";
	}
}
