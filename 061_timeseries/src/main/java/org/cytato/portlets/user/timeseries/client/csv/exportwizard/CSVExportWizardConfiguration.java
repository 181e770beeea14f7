/*
 * Supplies the CSV export wizard's data by forwarding each request, arguments and callback
 * unchanged, to the csvService RPC proxy held statically by TimeSeriesPortlet. startExporting
 * reports a Long through its callback, and getExportStatus takes a long export id. Callers reach
 * it through getInstance.
 */
package org.cytato.portlets.user.timeseries.client.csv.exportwizard;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.CharsetInfo;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.exportwizard.ExportWizardConfiguration;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatusInfo;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The export wizard on the open CSV.
 */
public class CSVExportWizardConfiguration implements ExportWizardConfiguration {

	protected static CSVExportWizardConfiguration instance;

	/**
	 * Creates the instance on the first call and returns that same object afterwards. The implicit
	 * constructor stays public, so other instances can still be made directly.
	 */
	public static CSVExportWizardConfiguration getInstance() {
		if (instance == null)
			instance = new CSVExportWizardConfiguration();
		return instance;
	}

	public void getCharsetInfo(AsyncCallback<CharsetInfo> callback) {
		TimeSeriesPortlet.csvService.getCharsetInfo(callback);
	}

	public void getColumnConfigurations(AsyncCallback<ArrayList<TSColumnConfig>> callback) {
		TimeSeriesPortlet.csvService.getCSVColumnConfigurations(callback);
	}

	public void getExportStatus(long exportId, AsyncCallback<OperationStatusInfo> callback) {
		TimeSeriesPortlet.csvService.getExportStatus(exportId, callback);
	}

	/**
	 * Every argument goes to startExportingCSV in the same order, and columnImports carries one
	 * flag per column. The callback receives the Long the service returns.
	 */
	public void startExporting(String name, boolean putHeader, String charset, String delimiter, String comment, boolean[] columnImports, boolean zip,
			String destinationFolderId, AsyncCallback<Long> callback) {
		TimeSeriesPortlet.csvService.startExportingCSV(name, putHeader, charset, delimiter, comment, columnImports, zip, destinationFolderId, callback);
	}
}
