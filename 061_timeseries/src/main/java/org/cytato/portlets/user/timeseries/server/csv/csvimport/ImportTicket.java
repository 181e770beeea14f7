/*
 * Carries one CSV import through its steps. It holds the uploaded file and its name, the parsing
 * settings, a status that starts at CREATED, the column selection, the service call and the wizard
 * state. Two counters, total and progress, are written by CSVImportListener from the service's row
 * counts and read by ImportManager to build the progress report. setFailed and resetProgress
 * change the error message along with the status or the progress. A non-null message alone is
 * enough for ImportManager to report failure.
 */
package org.cytato.portlets.user.timeseries.server.csv.csvimport;

import java.io.File;

import org.cytato.contentmanagement.timeseriesservice.calls.importer.ImporterServiceCall;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.CSVImportStatus;

/**
 * One CSV import: the uploaded file, how to read it, its progress, and the wizard state kept to resume it.
 */
public class ImportTicket {

	protected long id;
	protected File importedFile;
	protected String fileName;
	/**
	 * Each ticket gets a config with the default settings. The getter hands out this same
	 * instance, so callers change it in place through update.
	 */
	protected CSVParsingConfig parsingConfig = new CSVParsingConfig();
	protected ImportStatus status = ImportStatus.CREATED;
	protected String csvTitle;
	protected boolean[] columnsToImports;
	protected ImporterServiceCall serviceCall;
	protected CSVImportStatus importStatus;
	protected String lastErrorMessage;
	/**
	 * The listener overwrites progress with the service's imported row count on each poll, and
	 * sets total only once the service reports Close.
	 */
	protected long total;
	protected long progress;

	public ImportTicket(long id) {
		this.id = id;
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

	public CSVParsingConfig getParsingConfig() {
		return parsingConfig;
	}

	public ImportStatus getStatus() {
		return status;
	}

	public void setStatus(ImportStatus status) {
		this.status = status;
	}

	public String getCsvTitle() {
		return csvTitle;
	}

	public void setCsvTitle(String csvTitle) {
		this.csvTitle = csvTitle;
	}

	public boolean[] getColumnsToImports() {
		return columnsToImports;
	}

	public void setColumnsToImports(boolean[] columnsToImports) {
		this.columnsToImports = columnsToImports;
	}

	public ImporterServiceCall getServiceCall() {
		return serviceCall;
	}

	public void setServiceCall(ImporterServiceCall serviceCall) {
		this.serviceCall = serviceCall;
	}

	public CSVImportStatus getImportStatus() {
		return importStatus;
	}

	public void setImportStatus(CSVImportStatus importStatus) {
		this.importStatus = importStatus;
	}

	public String getLastErrorMessage() {
		return lastErrorMessage;
	}

	public void setLastErrorMessage(String lastErrorMessage) {
		this.lastErrorMessage = lastErrorMessage;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	/**
	 * Also clears the error message, so ImportManager stops reporting an earlier failure. The
	 * status is left unchanged, so a ticket still FAILED keeps reporting failure until its status
	 * is set again.
	 */
	public void resetProgress() {
		this.progress = 0;
		this.lastErrorMessage = null;
	}

	public void setFailed(String reason) {
		this.status = ImportStatus.FAILED;
		this.lastErrorMessage = reason;
	}
}
