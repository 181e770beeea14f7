package org.cytato.portlets.user.timeseries.client.exportwizard;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.csv.importwizard.CharsetInfo;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatusInfo;

/**
 * Server operations used by the export wizard. Results arrive asynchronously through callbacks.
 * startExporting hands its callback the operation id, and getExportStatus takes that same id as
 * ticketId.
 */
public interface ExportWizardConfiguration {

	/**
	 * Gets the information about the character sets usable for this ExportWizardConfiguration.
	 * 
	 * @param callback
	 *            the async callback
	 */
	void getCharsetInfo(AsyncCallback<CharsetInfo> callback);

	/**
	 * Gets the configurations of the columns of this Table.
	 * 
	 * @param callback
	 *            the async callback
	 */
	void getColumnConfigurations(AsyncCallback<ArrayList<TSColumnConfig>> callback);
	
	/**
	 * Starts the exporting operation.
	 * 
	 * @param name
	 *            the name of the file
	 * @param hasHeader
	 *            if the file has an header
	 * @param encoding
	 *            the encoding that the resource must have
	 * @param delimiter
	 *            the separator that will divide the fields in every row
	 * @param comment
	 *            the character that divide an exporting line from an exporting comment
	 * @param columnExports
	 *            the information on the columns that will be exported
	 * @param zipped
	 *            if the file is in zip format
	 * @param destinationFolderId
	 *            the id of the folder in workspace where the file will be saved
	 * @param callback
	 *            the callback to be notified
	 */
	void startExporting(String name, boolean hasHeader, String encoding, String delimiter, String comment, boolean[] columnExports, boolean zipped, String destinationFolderId, AsyncCallback<Long> callback);

	/**
	 * Gets the status of the exporting operation with the given id.
	 */
	public void getExportStatus(long ticketId, AsyncCallback<OperationStatusInfo> callback);
	
}
