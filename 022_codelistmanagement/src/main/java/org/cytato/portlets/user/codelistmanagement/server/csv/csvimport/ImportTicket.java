/*
 * Holds the state of one CSV import across requests. The wizard sets the uploaded file and name,
 * may replace the parsing settings with setParsingConfig, and reads them back when the file is
 * parsed. Until then the ticket reads as having a header, UTF-8, comma-delimited, with a double
 * quote as text qualifier.
 */
package org.cytato.portlets.user.codelistmanagement.server.csv.csvimport;

import java.io.File;

import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.CSVImportStatus;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationStatusInfo;

/**
 * One import: the uploaded file, how to read it, the wizard's state and the progress of the upload and of
 * the creation.
 */
public class ImportTicket {

	protected long id;
	protected File importedFile;
	protected String fileName;
	protected boolean hasHeader = true;
	protected String charset = "UTF-8";
	protected char delimiter = ',';
	protected String textQualifier = "\"";
	/**
	 * Stays null until setImportStatus is called.
	 */
	protected CSVImportStatus importStatus;
	protected OperationStatusInfo uploadStatus;
	protected OperationStatusInfo creationStatus;

	/**
	 * Both progress trackers carry the ticket id, so upload and creation progress are looked up
	 * with the same number the ticket was created with.
	 */
	public ImportTicket(long id) {
		this.id = id;
		this.uploadStatus = new OperationStatusInfo(id);
		this.creationStatus = new OperationStatusInfo(id);
	}

	public long getId() {
		return id;
	}

	public File getImportedFile() {
		return importedFile;
	}

	public void setImportedFile(File importedFile) {
		this.importedFile = importedFile;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * The four settings are replaced together, and none is checked here.
	 */
	public void setParsingConfig(boolean hasHeader, String charset, char delimiter, String textQualifier) {
		this.hasHeader = hasHeader;
		this.charset = charset;
		this.delimiter = delimiter;
		this.textQualifier = textQualifier;
	}

	public boolean hasHeader() {
		return hasHeader;
	}

	public String getCharset() {
		return charset;
	}

	public char getDelimiter() {
		return delimiter;
	}

	public String getTextQualifier() {
		return textQualifier;
	}

	public CSVImportStatus getImportStatus() {
		return importStatus;
	}

	public void setImportStatus(CSVImportStatus importStatus) {
		this.importStatus = importStatus;
	}

	public OperationStatusInfo getUploadStatus() {
		return uploadStatus;
	}

	public OperationStatusInfo getCreationStatus() {
		return creationStatus;
	}
}
