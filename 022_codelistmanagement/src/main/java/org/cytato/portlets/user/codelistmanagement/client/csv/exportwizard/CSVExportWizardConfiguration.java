/*
 * Forwards the export wizard's calls to CodeListManagementPortlet.csvService. Callers get one
 * shared instance from getInstance, then ask for charset choices and column configurations, start
 * an export and poll its status, and each result comes back later through the callback they pass
 * in.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.exportwizard;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.CharsetInfo;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.exportwizard.ExportWizardConfiguration;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationStatusInfo;

/**
 * Export wizard configuration for CSVs. Every request goes to the CSV service.
 */
public class CSVExportWizardConfiguration implements ExportWizardConfiguration{
	
	protected static CSVExportWizardConfiguration instance;
	
	/**
	 * Created on the first call and returned by every later one; apart from this field the class
	 * keeps no state.
	 */
	public static CSVExportWizardConfiguration getInstance(){
		if (instance==null)
			instance = new CSVExportWizardConfiguration();
		return instance;
	}

	@Override
	public void getCharsetInfo(AsyncCallback<CharsetInfo> callback) {
		CodeListManagementPortlet.csvService.getCharsetInfo(callback);
	}

	@Override
	public void getColumnConfigurations(AsyncCallback<ArrayList<TSColumnConfig>> callback) {
		CodeListManagementPortlet.csvService.getCSVColumnConfigurations(callback);
	}

	@Override
	public void getExportStatus(long exportId, AsyncCallback<OperationStatusInfo> callback) {
		CodeListManagementPortlet.csvService.getExportStatus(exportId, callback);
	}

	@Override
	public void startExporting(String name, boolean putHeader,
			String charset, String delimiter, String comment,
			boolean[] columnImports, boolean zipOutputFile,
			String destinationFolderId, AsyncCallback<Long> callback) {
		// The arguments pass through unchanged and in the same order, so columnImports is handed
		// over as is, and any change to the service method's parameters must be made here too.
		CodeListManagementPortlet.csvService.startExportingCSV(name, putHeader, charset, delimiter, comment, columnImports, zipOutputFile, destinationFolderId, callback);
	}
	
}
