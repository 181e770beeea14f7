package org.cytato.portlets.user.timeseries.client.exportwizard.progress;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.timeseries.client.exportwizard.ExportStatus;
import org.cytato.portlets.user.timeseries.client.exportwizard.ExportWizardConfiguration;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressUpdater;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatusInfo;

public class ExportProgressUpdater extends OperationProgressUpdater {

	/**
	 * The {@link ExportStatus}
	 */
	protected ExportStatus status;
	/**
	 * The {@link ExportWizardConfiguration}
	 */
	protected ExportWizardConfiguration configuration;
	/**
	 * Whether the operation start has yet to be fired
	 */
	protected boolean first = true;
	
	/**
	 * The constructor
	 * 
	 * @param status
	 * @param configuration
	 */
	public ExportProgressUpdater(ExportStatus status, ExportWizardConfiguration configuration) {
		this.status = status;
		this.configuration = configuration;
	}
	
	/**
	 * Polls the export status and fires the matching progress events
	 */
	public void run() {
		configuration.getExportStatus(status.getOperationId(), new AsyncCallback<OperationStatusInfo>() {

			public void onFailure(Throwable caught) {
				Log.error("Error getting export status", caught);
				// On an RPC failure, the exception message is reported as the failure reason.
				fireOperationFailed(caught, caught.getMessage());
			}

			public void onSuccess(OperationStatusInfo result) {
				Log.trace("Getted export status: "  + result);
				if (result != null) {
					// The start event fires once, and only after the total becomes positive. Until
					// then, polls fire neither start nor update events.
					if (first && result.getTotalLenght() > 0) {
						// if operation is started and the ammount of elements is known
						fireOperationStarted(result.getTotalLenght());
						first = false;
					}
					if (result.getTotalLenght() > 0) {
						// if ammount of elements is known and there's an update
						fireOperationUpdate(result.getElaboratedLenght());
					}
					// Only COMPLETED and FAILED end the operation. Any other state only reports
					// progress. A null result fires nothing.
					switch (result.getState()) {
						case COMPLETED: {
							fireOperationComplete();
							break;
						}
						case FAILED: {
							fireOperationFailed(null, result.getFailureReason());
							break;
						}
						default: break;
					}
				}
			}
		});
	}
}
