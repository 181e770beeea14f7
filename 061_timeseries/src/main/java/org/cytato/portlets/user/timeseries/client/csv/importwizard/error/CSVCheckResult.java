package org.cytato.portlets.user.timeseries.client.csv.importwizard.error;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The Class CSVCheckResult.
 *
 */
public class CSVCheckResult implements Serializable {

	private static final long serialVersionUID = 299392445956808800L;

	/** The line errors. */
	protected ArrayList<CSVCheckLineResult> lineErrors ;

	/** The too many lines. */
	protected boolean tooManyLines ;


	/**
	 * Instantiates a new cSV check result.
	 */
	public CSVCheckResult() {
	}


	/**
	 * Instantiates a new cSV check result.
	 *
	 * @param lineErrors the line errors
	 * @param tooManyLines the too many lines
	 */
	public CSVCheckResult(ArrayList<CSVCheckLineResult> lineErrors, boolean tooManyLines) {
		this.lineErrors = lineErrors;
		this.tooManyLines = tooManyLines;
	}

	/**
	 * Gets the line errors.
	 *
	 * @return the line errors
	 */
	public ArrayList<CSVCheckLineResult> getLineErrors() {
		return lineErrors;
	}

	/**
	 * Checks if is too many lines.
	 *
	 * @return true, if is too many lines
	 */
	public boolean isTooManyLines() {
		return tooManyLines;
	}

	
	/**
	 * Checks for errors.
	 *
	 * @return true, if there are too many lines or line errors
	 */
	public boolean hasErrors() {
		// Either condition counts as an error. Requires lineErrors to be non-null, and the
		// no-argument constructor does not set it.
		return (tooManyLines || lineErrors.size()>0);
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CSVCheckResult [tooManyLines=");
		builder.append(tooManyLines);
		builder.append(", lineErrors=");
		builder.append(lineErrors);
		builder.append("]");
		return builder.toString();
	}
	
	
	
	
	
}
