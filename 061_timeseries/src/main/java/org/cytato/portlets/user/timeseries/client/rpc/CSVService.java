/*
 * Synchronous RPC contract for CSV work: import by ticket, listing, opening, export, removal and
 * starting curations. Clients call it through CSVServiceAsync, which GWT pairs with this interface
 * by name. Every method declares CSVServiceException, and an async caller receives that exception
 * in onFailure. The progress of long work comes back as OperationStatusInfo from the three status
 * methods. The annotation maps the service to the CSVService path relative to the module base URL.
 */
package org.cytato.portlets.user.timeseries.client.rpc;

import java.util.ArrayList;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.cytato.portlets.user.timeseries.client.csv.importwizard.CSVImportStatus;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.CharsetInfo;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.error.CSVCheckResult;
import org.cytato.portlets.user.timeseries.client.curation.CurationCreationStatus;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatusInfo;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSV;

/**
 * The CSV service: import, list, open, export and remove CSVs, and start curations from them.
 */
@RemoteServiceRelativePath("CSVService")
public interface CSVService extends RemoteService {
	public long createImportTicket() throws CSVServiceException;
	public OperationStatusInfo getUploadStatus(long ticketId) throws CSVServiceException;
	/**
	 * Two overloads, one with a ticketId and one without; GWT RPC tells them apart by their
	 * parameter lists.
	 */
	public CharsetInfo getCharsetInfo() throws CSVServiceException;
	public CharsetInfo getCharsetInfo(long ticketId) throws CSVServiceException;
	public CSVCheckResult checkCSV(long ticketId, int errorsLimit, int linesLimit) throws CSVServiceException;
	public void configCSV(long ticketId, boolean haveHeader, String charset, String delimiter, String comment) throws CSVServiceException;
	public ArrayList<String> getCSVHeader(long ticketId) throws CSVServiceException;
	/**
	 * Returns a String id, unlike the long tickets; startCreatingCuration does the same.
	 */
	public String startCreatingCSV(long ticketId, String title, String description, String source, String rights, boolean skipInvalidLines, boolean[] columnImports, boolean normalize, String normalizedColumnName, String valueColumnName, boolean[] columnToNormalizeFlags) throws CSVServiceException;
	public String startCreatingCuration(String csvId, long csvLines, String title, String description) throws CSVServiceException;
	public ArrayList<GWTCSV> listCSV() throws CSVServiceException;
	public String getImportedFileName(long ticketId) throws CSVServiceException;
	public void cancelUpload(long ticketId) throws CSVServiceException;
	public ArrayList<CSVImportStatus> listCSVImportStates() throws CSVServiceException;
	public void saveCSVImportStatus(long ticketId, CSVImportStatus status) throws CSVServiceException;
	public OperationStatusInfo getCreationStatus(long ticketId) throws CSVServiceException;
	public GWTCSV getCSV(String csvId) throws CSVServiceException;
	public CurationCreationStatus getCurationCreationState(String curationId) throws CSVServiceException;
	public void openCSV(String csvId) throws CSVServiceException;
	/**
	 * closeCSV and getCSVColumnConfigurations take no id, so the CSV they act on is server-side
	 * state kept between calls.
	 */
	public void closeCSV() throws CSVServiceException;
	public ArrayList<TSColumnConfig> getCSVColumnConfigurations() throws CSVServiceException;
	public void removeCSV(String csvId) throws CSVServiceException;
	public OperationStatusInfo getExportStatus(long exportId) throws CSVServiceException;
	/**
	 * Has the same parameters as ExportWizardConfiguration.startExporting, and returns a long of
	 * the same type as the exportId that getExportStatus takes.
	 */
	public long startExportingCSV(String name, boolean putHeader, String charset, String delimiter, String comment, boolean[] columnImports, boolean zipOutputFile, String destinationFolderId) throws CSVServiceException;
	/**
	 * Returns void, so the outcome shows only as a CSVServiceException or through the other ticket
	 * methods.
	 */
	public void startCSVImportFromWorkspace(long ticketId, String itemId) throws CSVServiceException;
}
