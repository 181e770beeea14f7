package org.cytato.portlets.user.timeseries.client.csv.importwizard.progress;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.CSVImportStatus;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatusInfo;

/**
 * The Class CSVCreationImportProgressUpdater.
 *
 */
public class CSVCreationImportProgressUpdater extends CSVUploadProgressUpdater {

	/**
	 * Instantiates a new cSV creation import progress updater.
	 *
	 * @param status the status
	 */
	public CSVCreationImportProgressUpdater(CSVImportStatus status) {
		// Polls the creation status for the ticket held in the shared import status.
		super(status);
	}

	/**
	 * Run.
	 */
	@Override
	public void run() {
		// define the async callback
		AsyncCallback<OperationStatusInfo> callBack = new AsyncCallback<OperationStatusInfo>() {

			/**
			 * If the service invocation fails the listeners are notified
			 **/
			public void onFailure(Throwable caught) {

				Log.error("Error getting creation status", caught);
				fireOperationFailed(caught, "Error getting creation status");
			}


			/**
			 * When the service invocation succeeds the listeners are updated with the creation progress
			 **/
			public void onSuccess(OperationStatusInfo result) {
				Log.trace("Getted upload status: "+result);


				if(result!=null) {
					// Unlike the upload poll, start is fired only once the server reports a
					// positive total, so it is never fired with a total of zero.
					if(first && result.getTotalLenght()>0) {
						fireOperationStarted(result.getTotalLenght());
						first = false;
					}
					
					// No update is sent until a positive total is known.
					if(result.getTotalLenght()>0) {
						fireOperationUpdate(result.getElaboratedLenght());
					}
					
					// FAILED and COMPLETED are handled the same way as in the upload poll; any
					// other state only reports progress.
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
		
		TimeSeriesPortlet.csvService.getCreationStatus(status.getTicketId(), callBack);
	
	}
}
