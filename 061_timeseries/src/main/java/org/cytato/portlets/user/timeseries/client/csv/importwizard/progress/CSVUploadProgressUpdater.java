package org.cytato.portlets.user.timeseries.client.csv.importwizard.progress;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.CSVImportStatus;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressUpdater;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatusInfo;

/**
 * The Class CSVUploadProgressUpdater.
 *
 */
public class CSVUploadProgressUpdater extends OperationProgressUpdater {

	/** The status. */
	protected CSVImportStatus status ;
	
	/**
	 * Instantiates a new cSV upload progress updater.
	 *
	 * @param status the status
	 */
	public CSVUploadProgressUpdater(CSVImportStatus status) {
		// Polls the upload status for the ticket in status. A subclass reuses first and the same
		// listener calls for the creation phase.
		this.status = status;
	}

	/** The first. */
	protected boolean first = true;

	/**
	 * Run.
	 */
	public void run() {
		// define the async callback
		AsyncCallback<OperationStatusInfo> callBack = new AsyncCallback<OperationStatusInfo>() {

			/**
			 * If the service invocation fails the listeners are notified
			 **/
			public void onFailure(Throwable caught) {

				Log.error("Error getting upload status", caught);
				fireOperationFailed(caught, "Error getting upload status");
			}


			/**
			 * When the service invocation succeeds the listeners are updated with the upload progress
			 **/
			public void onSuccess(OperationStatusInfo result) {
				Log.trace("Getted upload status: "+result);


				// A null status fires nothing.
				if(result!=null) {
					if(first) {
						fireOperationStarted(result.getTotalLenght());
						first = false;
					}
					
					// Sent on every poll, including the one that reports FAILED or COMPLETED, and
					// always before the terminal event.
					fireOperationUpdate(result.getElaboratedLenght());
					
					switch (result.getState()){
					case FAILED:
						fireOperationFailed(null, result.getFailureReason());
						break;
						
					case COMPLETED:
						fireOperationComplete();
						break;
					default:
						break;
					}
				}
			}
		};
		TimeSeriesPortlet.csvService.getUploadStatus(status.getTicketId(), callBack);
	}

	
	
	
}
