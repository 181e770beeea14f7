/*
 * Asynchronous counterpart of CSVService, used from client code. Each method has the same name and
 * parameters plus a trailing AsyncCallback, and returns at once. The synchronous return type
 * becomes the callback's type argument with primitives boxed, so long becomes Long and void
 * becomes Void. GWT checks that this interface matches CSVService method for method, so both must
 * change together.
 */
package org.cytato.portlets.user.timeseries.client.rpc;

import java.util.ArrayList;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.timeseries.client.csv.importwizard.CSVImportStatus;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.CharsetInfo;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.error.CSVCheckResult;
import org.cytato.portlets.user.timeseries.client.curation.CurationCreationStatus;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatusInfo;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSV;

public interface CSVServiceAsync {
	/**
	 * The long ticket arrives boxed as a Long in onSuccess.
	 */
	public void createImportTicket(AsyncCallback<Long> callback);
	public void getUploadStatus(long ticketId, AsyncCallback<OperationStatusInfo> callback);
	public void getCharsetInfo(AsyncCallback<CharsetInfo> callback);
	public void getCharsetInfo(long ticketId, AsyncCallback<CharsetInfo> callback);
	/**
	 * Server errors, including CSVServiceException, and transport failures both arrive in
	 * onFailure.
	 */
	public void checkCSV(long ticketId, int errorsLimit, int linesLimit, AsyncCallback<CSVCheckResult> callback);
	/**
	 * A Void callback gets null in onSuccess; only which callback method runs carries meaning.
	 */
	public void configCSV(long ticketId, boolean haveHeader, String charset, String delimiter, String comment, AsyncCallback<Void> callback);
	public void getCSVHeader(long ticketId, AsyncCallback<ArrayList<String>> callback);
	public void startCreatingCSV(long ticketId, String title, String description, String source, String rights, boolean skipInvalidLines, boolean[] columnImports, boolean normalize, String normalizedColumnName, String valueColumnName, boolean[] columnToNormalizeFlags, AsyncCallback<String> callback);
	public void startCreatingCuration(String csvId, long csvLines, String title, String description, AsyncCallback<String> callback);
	public void listCSV(AsyncCallback<ArrayList<GWTCSV>> callback);
	public void getImportedFileName(long ticketId, AsyncCallback<String> callback);
	/**
	 * As with configCSV, completion is signalled only by which callback method runs.
	 */
	public void cancelUpload(long ticketId, AsyncCallback<Void> callback);
	public void listCSVImportStates(AsyncCallback<ArrayList<CSVImportStatus>> callback);
	public void saveCSVImportStatus(long ticketId, CSVImportStatus status, AsyncCallback<Void> callback);
	public void getCreationStatus(long ticketId, AsyncCallback<OperationStatusInfo> callback);
	/**
	 * Callbacks run later on the browser's single thread, so calls issued back to back may
	 * complete in any order.
	 */
	public void getCSV(String csvId, AsyncCallback<GWTCSV> callback);
	public void getCurationCreationState(String curationId, AsyncCallback<CurationCreationStatus> callback);
	public void openCSV(String csvId, AsyncCallback<Void> callback);
	public void closeCSV(AsyncCallback<Void> callback);
	public void getCSVColumnConfigurations(AsyncCallback<ArrayList<TSColumnConfig>> callback);
	public void removeCSV(String csvId, AsyncCallback<Void> callback);
	/**
	 * The Long from startExportingCSV is the id type this method takes; ExportWizardConfiguration
	 * exposes the same pair.
	 */
	public void getExportStatus(long exportId, AsyncCallback<OperationStatusInfo> callback);
	public void startExportingCSV(String name, boolean putHeader, String charset, String delimiter, String comment, boolean[] columnImports, boolean zipOutputFile, String destinationFolderId, AsyncCallback<Long> callback);
	/**
	 * With a Void callback, success only means the call returned without a CSVServiceException.
	 */
	public void startCSVImportFromWorkspace(long ticketId, String itemId, AsyncCallback<Void> callback);
}
