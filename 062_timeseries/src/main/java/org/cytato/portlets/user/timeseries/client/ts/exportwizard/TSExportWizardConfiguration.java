/*
 * Supplies the export wizard with its data by passing each request unchanged to the portlet's
 * static RPC services. Charset info comes from the CSV service; column configurations, starting an
 * export and polling its status go to the time series service. One lazily created shared instance
 * serves all callers, and results arrive only through the callbacks passed in.
 */
package org.cytato.portlets.user.timeseries.client.ts.exportwizard;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.CharsetInfo;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.exportwizard.ExportWizardConfiguration;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatusInfo;

/**
 * The Class TSExportWizardConfiguration.
 */
public class TSExportWizardConfiguration implements ExportWizardConfiguration {

	/** The instance. */
	protected static TSExportWizardConfiguration instance = null;

	/**
	 * Gets the single instance of TSExportWizardConfiguration.
	 *
	 * @return single instance of TSExportWizardConfiguration
	 */
	public static TSExportWizardConfiguration getInstance() {

		// Lazy creation without locking; GWT client code runs on the browser's single thread, so
		// only one instance is ever made.
		if (instance == null) {

			instance = new TSExportWizardConfiguration();
		}

		return instance;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getCharsetInfo(AsyncCallback<CharsetInfo> callback) {

		TimeSeriesPortlet.csvService.getCharsetInfo(callback);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getColumnConfigurations(
			AsyncCallback<ArrayList<TSColumnConfig>> callback) {

		TimeSeriesPortlet.tsService.getTSColumnConfigurations(callback);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getExportStatus(long exportId,
			AsyncCallback<OperationStatusInfo> callback) {

		// The exportId is forwarded untouched; the service decides which export it denotes.
		TimeSeriesPortlet.tsService.getExportStatus(exportId, callback);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void startExporting(String name, boolean putHeader, String charset,
			String delimiter, String comment, boolean[] columnImports, boolean zipOutputFile, String destinationFolderId,
			AsyncCallback<Long> callback) {

		// The boolean array is forwarded as given with no length check here, so matching it to the
		// column configurations is left to the caller and the service.
		TimeSeriesPortlet.tsService.startExportingTS(name, putHeader, charset,
				delimiter, comment, columnImports,zipOutputFile, destinationFolderId, callback);

	}

}
