/*
 * Holds, in serializable form, the state of one CSV import as it moves through the wizard cards.
 * The wizard and every card share a single instance. CSVCreationCard also sends it to the server
 * through saveCSVImportStatus. The state field tells which phase the import has reached, and the
 * resuming ImportWizard constructor picks its cards from it.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.importwizard;

import java.io.Serializable;
import java.util.ArrayList;

import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.progress.TicketIdProvider;

/**
 * 
 * Maintains all the data need to resume, in a new session, the import process.
 *
 */
public class CSVImportStatus implements Serializable, TicketIdProvider {

	private static final long serialVersionUID = 8335993560069738899L;
	
	/**
	 * -1 means no server ticket yet; ImportWizard.checkBeforeClose asks to cancel the upload only
	 * when the value is 0 or more.
	 */
	protected long ticketId = -1;
	/**
	 * Null until set; it must be set before the status is passed to the resuming ImportWizard
	 * constructor, because a switch on null throws.
	 */
	protected ImportState state;
	protected CSVSource source = CSVSource.LOCAL;
	protected String localFileName;
	protected long fileLenght;
	// server local name
	protected String serverlFileName;
	/**
	 * Written by CSVInfoCard.dispose and read by CSVCreationCard for display and for
	 * startCreatingCSV.
	 */
	protected String csvName;
	protected String csvDescription; 
	/**
	 * Passed to startCreatingCSV.
	 */
	protected boolean skipInvalidLines = false;
	/**
	 * Starts as an empty list rather than null; the getter returns this same list, so changes made
	 * by callers change the status.
	 */
	protected ArrayList<String> headers = new ArrayList<String>();
	/**
	 * Null until startCreatingCSV returns the id of the new CSV.
	 */
	protected String createdCSVId;

	
	public CSVSource getSource() {
		return source;
	}
	
	public void setSource(CSVSource source) {
		this.source = source;
	}
	
	@Override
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
	
	public String getCsvName() {
		return csvName;
	}

	public void setCsvName(String csvName) {
		this.csvName = csvName;
	}

	public String getCsvDescription() {
		return csvDescription;
	}

	public void setCsvDescription(String csvDescription) {
		this.csvDescription = csvDescription;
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

	public ArrayList<String> getHeaders() {
		return headers;
	}

	public void setHeaders(ArrayList<String> headers) {
		this.headers = headers;
	}

	public String getServerlFileName() {
		return serverlFileName;
	}

	public void setServerlFileName(String serverlFileName) {
		this.serverlFileName = serverlFileName;
	}
	
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("ticketid");
		sb.append(": ");
		sb.append(this.ticketId);
		sb.append(" state");
		sb.append(": ");
		sb.append(this.state);
		sb.append(" source");
		sb.append(": ");
		sb.append(this.source);
		sb.append(" fileName");
		sb.append(": ");
		sb.append(this.localFileName);
		sb.append(" fileLenght");
		sb.append(": ");
		sb.append(this.fileLenght);
		sb.append(" csvTitle");
		sb.append(": ");
		sb.append(this.csvName);
		sb.append(" csvDescription");
		sb.append(": ");
		sb.append(this.csvDescription);
		sb.append(" skipInvalidLines");
		sb.append(": ");
		sb.append(this.skipInvalidLines);
		sb.append(" csvId");
		sb.append(": ");
		sb.append(this.createdCSVId);
		return sb.toString();
	}

}
