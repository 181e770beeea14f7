/*
 * Holds the state one CSV import carries through the import wizard: the upload ticket and file
 * data, the title, description, source and rights text, which header columns to import and, when
 * normalization is chosen, which columns to normalize and the names of the two resulting columns.
 * ImportWizard creates one instance and hands the same object to every card's constructor. Cards
 * read it in setup and write to it in dispose, so a later card sees what earlier cards stored.
 * ImportWizard can also rebuild a wizard from an existing instance, and toString gives a one-line
 * summary.
 */
package org.cytato.portlets.user.timeseries.client.csv.importwizard;

import java.io.Serializable;
import java.util.ArrayList;

public class CSVImportStatus implements Serializable {

	private static final long serialVersionUID = 8335993560069738899L;
	/**
	 * -1 means no upload ticket yet; ImportWizard.checkBeforeClose asks to cancel an upload only
	 * when the id is 0 or more.
	 */
	protected long ticketId = -1; // Ticket id of the uploaded file
	protected ImportState state; // State of the import process
	/**
	 * Stays LOCAL until a card calls setSource.
	 */
	protected CSVSource source = CSVSource.LOCAL; // URL, LOCAL or Workspace
	protected String localFileName; // Path of the file into the temp directory
	protected long fileLenght; // Lenght of the uploaded file
	protected String serverlFileName; // Name of the file stored into the server
													// without path;
	protected String csvTitle;
	protected String csvDescription;
	protected String csvSource;
	protected String csvRights;
	protected boolean skipInvalidLines = false;

	/**
	 * Starts empty rather than null, so code that iterates the headers works before any are set;
	 * the list position of each header is the column index used by both flag arrays.
	 */
	protected ArrayList<String> headers = new ArrayList<String>(); // List of
																	// headers
																	// of the
																	// CSV
	protected boolean[] columnImportsFlags; // Flags that determine if a CSV
											// column have to be imported

	protected boolean normalize;
	protected String normalizedColumnName;
	protected String valueColumnName;
	/**
	 * Built by CSVNormalizeCard.dispose with one slot per header, true at each selected column's
	 * header index; it is written only when normalize is true and otherwise keeps its previous
	 * value.
	 */
	protected boolean[] columnToNormalizeFlags;

	protected String createdCSVId;

	public CSVImportStatus() {

	}

	public CSVSource getSource() {
		return source;
	}

	public void setSource(CSVSource source) {
		this.source = source;
	}

	public long getTicketId() {
		return ticketId;
	}

	public void setTicketId(long ticketId) {
		this.ticketId = ticketId;
	}

	public String getLocalFileName() {
		return localFileName;
	}

	public void setLocalFileName(String localFileName) {
		this.localFileName = localFileName;
	}

	public String getCsvTitle() {
		return csvTitle;
	}

	public void setCsvTitle(String csvTitle) {
		this.csvTitle = csvTitle;
	}

	public String getCsvDescription() {
		return csvDescription;
	}

	public void setCsvDescription(String csvDescription) {
		this.csvDescription = csvDescription;
	}

	public String getCsvSource() {
		return csvSource;
	}

	public void setCsvSource(String csvSource) {
		this.csvSource = csvSource;
	}

	public String getCsvRights() {
		return csvRights;
	}

	public void setCsvRights(String csvRights) {
		this.csvRights = csvRights;
	}

	public boolean isSkipInvalidLines() {
		return skipInvalidLines;
	}

	public void setSkipInvalidLines(boolean skipInvalidLines) {
		this.skipInvalidLines = skipInvalidLines;
	}

	public ImportState getState() {
		return state;
	}

	public void setState(ImportState state) {
		this.state = state;
	}

	public long getFileLenght() {
		return fileLenght;
	}

	public void setFileLenght(long fileLenght) {
		this.fileLenght = fileLenght;
	}

	public String getCreatedCSVId() {
		return createdCSVId;
	}

	public void setCreatedCSVId(String createdCSVId) {
		this.createdCSVId = createdCSVId;
	}

	/**
	 * Reads and writes the same field as getColumnImportsFlags and setColumnImportsFlags, so the
	 * two pairs are interchangeable.
	 */
	public boolean[] getColumnImports() {
		return columnImportsFlags;
	}

	public void setColumnImports(boolean[] columnImports) {
		this.columnImportsFlags = columnImports;
	}

	public boolean[] getColumnImportsFlags() {
		return columnImportsFlags;
	}

	public void setColumnImportsFlags(boolean[] columnImportsFlags) {
		this.columnImportsFlags = columnImportsFlags;
	}

	public ArrayList<String> getHeaders() {
		return headers;
	}

	public void setHeaders(ArrayList<String> headers) {
		this.headers = headers;
	}

	public boolean isNormalize() {
		return normalize;
	}

	public void setNormalize(boolean normalize) {
		this.normalize = normalize;
	}

	public String getNormalizedColumnName() {
		return normalizedColumnName;
	}

	public void setNormalizedColumnName(String normalizedColumnName) {
		this.normalizedColumnName = normalizedColumnName;
	}

	/**
	 * Returns the value stored by setValueColumnName; both use valueColumnName.
	 */
	public String getQuantityColumnName() {
		return valueColumnName;
	}

	public void setValueColumnName(String quantityColumnName) {
		this.valueColumnName = quantityColumnName;
	}

	public boolean[] getColumnToNormalizeFlags() {
		return columnToNormalizeFlags;
	}

	public void setColumnToNormalizeFlags(boolean[] columnToNormalizeFlags) {
		this.columnToNormalizeFlags = columnToNormalizeFlags;
	}

	public String getServerlFileName() {
		return serverlFileName;
	}

	public void setServerlFileName(String serverlFileName) {
		this.serverlFileName = serverlFileName;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("ticketid: ");
		sb.append(ticketId);
		sb.append(" state: ");
		sb.append(state);
		sb.append(" source: ");
		sb.append(source);
		sb.append(" fileName: ");
		sb.append(localFileName);
		sb.append(" fileLenght: ");
		sb.append(fileLenght);
		sb.append(" csvTitle: ");
		sb.append(csvTitle);
		sb.append(" csvDescription: ");
		sb.append(csvDescription);
		sb.append(" csvSource: ");
		sb.append(csvSource);
		sb.append(" csvRights: ");
		sb.append(csvRights);
		sb.append(" skipInvalidLines: ");
		sb.append(skipInvalidLines);
		sb.append(" columnsImports[#]: ");
		// Only the number of import flags is printed, or "null" when none are set, not the flags
		// themselves.
		if (columnImportsFlags != null) {
			sb.append(columnImportsFlags.length);
		} else {
			sb.append("null");
		}
		sb.append(" csvId: ");
		sb.append(createdCSVId);
		return sb.toString();
	}
}
