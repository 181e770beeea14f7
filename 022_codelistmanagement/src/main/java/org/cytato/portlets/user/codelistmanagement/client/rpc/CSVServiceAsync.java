/*
 * Asynchronous counterpart of CSVService for GWT client code. Each method has the same name and
 * parameters plus a trailing AsyncCallback typed by the synchronous return type. Results, and any
 * CSVServiceException, arrive later in onSuccess or onFailure instead of as a return value.
 */
package org.cytato.portlets.user.codelistmanagement.client.rpc;

import java.util.ArrayList;
import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.CSVCheckResult;
import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.CSVImportStatus;
import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.CharsetInfo;
import org.cytato.portlets.user.codelistmanagement.client.curation.CurationCreationStatus;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCSV;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeListType;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationStatusInfo;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * GWT pairs this interface with CSVService by its Async suffix and by matching method signatures
 * apart from the callback, so a change to either interface must be mirrored in the other.
 */
public interface CSVServiceAsync {

	public void createImportTicket(AsyncCallback<Long> callback);

	public void getUploadStatus(long ticketId, AsyncCallback<OperationStatusInfo> callback);

	public void getCharsetInfo(AsyncCallback<CharsetInfo> callback);

	/**
	 * Methods that return void synchronously take AsyncCallback<Void>, whose onSuccess receives
	 * null.
	 */
	public void configCSV(long ticketId, boolean hasHeader, String charset, char delimiter, String textQualifier, AsyncCallback<Void> callback);

	public void checkCSV(long ticketId, int errorsLimit, AsyncCallback<ArrayList<CSVCheckResult>> callback);

	public void getCSVHeader(long ticketId, AsyncCallback<ArrayList<String>> callback);

	public void getImportedFileName(long ticketId, AsyncCallback<String> callback);

	public void startCreatingCSV(long ticketId, String name, String description, boolean skipInvalidLines, AsyncCallback<String> callback);

	public void startCreatingSDMXFromFile(long ticketId, AsyncCallback<String> callback);

	public void startCreatingSDMXFromUrl(long ticketId, String url, AsyncCallback<String> callback);

	public void startCreatingCuration(String csvId, long csvSize, String title, String description, GWTCodeListType type, AsyncCallback<String> callback);

	public void getCurationCreationState(String curationId, AsyncCallback<CurationCreationStatus> callback);

	public void listCSV(AsyncCallback<ArrayList<GWTCSV>> callback);

	public void cancelUpload(long ticketId, AsyncCallback<Void> callback);

	public void saveCSVImportStatus(long ticketId, CSVImportStatus status, AsyncCallback<Void> callback);

	public void getCreationStatus(long ticketId, AsyncCallback<OperationStatusInfo> callback);

	public void getCSV(String csvId, AsyncCallback<GWTCSV> callback);

	public void openCSV(String csvId, AsyncCallback<Void> callback);

	public void closeCSV(AsyncCallback<Void> callback);

	public void getCSVColumnConfigurations(AsyncCallback<ArrayList<TSColumnConfig>> callback);

	public void removeCSV(String csvId, AsyncCallback<Void> callback);

	public void getExportStatus(long exportId, AsyncCallback<OperationStatusInfo> callback);

	/**
	 * The primitive long export id of the synchronous method arrives boxed as a Long.
	 */
	public void startExportingCSV(String name, boolean putHeader, String charset, String delimiter, String comment, boolean[] columnExports, boolean zipOutputFile, String destinationFolderId, AsyncCallback<Long> callback);

	public void startCSVImportFromWorkspace(long ticketId, String itemId, AsyncCallback<Void> callback);
}
