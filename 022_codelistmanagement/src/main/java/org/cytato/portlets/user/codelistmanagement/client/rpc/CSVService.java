/*
 * Synchronous GWT RPC interface, served at the path CSVService relative to the module base URL. It
 * imports files into CSVs, lists, opens, removes and exports CSVs, and starts curations from them.
 * An import is driven by a ticket id from createImportTicket, which later calls pass back. Upload,
 * creation and export progress is read through status methods that return OperationStatusInfo.
 * Every method declares CSVServiceException.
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

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * The CSV service: import, list, open, export and remove CSVs, and start curations from them.
 */
@RemoteServiceRelativePath("CSVService")
public interface CSVService extends RemoteService {

	/**
	 * The ticket comes back as a boxed Long, while the methods that use it take a primitive long.
	 */
	public Long createImportTicket() throws CSVServiceException;

	public OperationStatusInfo getUploadStatus(long ticketId) throws CSVServiceException;

	public CharsetInfo getCharsetInfo() throws CSVServiceException;

	/**
	 * The delimiter is a single char here, but startExportingCSV takes it as a String.
	 */
	public void configCSV(long ticketId, boolean hasHeader, String charset, char delimiter, String textQualifier) throws CSVServiceException;

	public ArrayList<CSVCheckResult> checkCSV(long ticketId, int errorsLimit) throws CSVServiceException;

	public ArrayList<String> getCSVHeader(long ticketId) throws CSVServiceException;

	public String getImportedFileName(long ticketId) throws CSVServiceException;

	public String startCreatingCSV(long ticketId, String name, String description, boolean skipInvalidLines) throws CSVServiceException;

	public String startCreatingSDMXFromFile(long ticketId) throws CSVServiceException;

	public String startCreatingSDMXFromUrl(long ticketId, String url) throws CSVServiceException;

	public String startCreatingCuration(String csvId, long csvSize, String title, String description, GWTCodeListType type) throws CSVServiceException;

	public CurationCreationStatus getCurationCreationState(String curationId) throws CSVServiceException;

	public ArrayList<GWTCSV> listCSV() throws CSVServiceException;

	public void cancelUpload(long ticketId) throws CSVServiceException;

	public void saveCSVImportStatus(long ticketId, CSVImportStatus status) throws CSVServiceException;

	public OperationStatusInfo getCreationStatus(long ticketId) throws CSVServiceException;

	public GWTCSV getCSV(String csvId) throws CSVServiceException;

	public void openCSV(String csvId) throws CSVServiceException;

	/**
	 * closeCSV and getCSVColumnConfigurations take no CSV id, so the CSV they act on is not named
	 * in the call.
	 */
	public void closeCSV() throws CSVServiceException;

	public ArrayList<TSColumnConfig> getCSVColumnConfigurations() throws CSVServiceException;

	public void removeCSV(String csvId) throws CSVServiceException;

	public OperationStatusInfo getExportStatus(long exportId) throws CSVServiceException;

	/**
	 * Returns a long export id, the type getExportStatus takes. columnExports carries one flag per
	 * column.
	 */
	public long startExportingCSV(String name, boolean putHeader, String charset, String delimiter, String comment, boolean[] columnExports, boolean zipOutputFile, String destinationFolderId) throws CSVServiceException;

	public void startCSVImportFromWorkspace(long ticketId, String itemId) throws CSVServiceException;
}
