/*
 * Polls the server for the progress of SDMX creation on an import ticket and turns each reply into
 * progress events for listeners. It reuses the ticket provider and the first flag from the upload
 * updater, and changes only the status request and the rules for starting and updating.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.progress;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationStatusInfo;

public class CSVCreationImportProgressUpdater extends CSVUploadProgressUpdater
{
	public CSVCreationImportProgressUpdater(
			TicketIdProvider status) {
		super(status);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		CodeListManagementPortlet.csvService.getCreationStatus(status.getTicketId(), new AsyncCallback<OperationStatusInfo>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error getting creation status", caught);
				fireOperationFailed(caught, "Error getting creation status");
			}

			@Override
			public void onSuccess(OperationStatusInfo result) {
				Log.trace("Getted upload status: " + result);

				// A null reply fires nothing, so the bar keeps its state until a later poll gets
				// an answer.
				if (result != null) {
					// start the progress bar if it's the first request and if totalLenght is set
					if (first && result.getTotalLenght() > 0) {
						fireOperationStarted(result.getTotalLenght());
						first = false;
					}

					// if the job has a lenght, notify the status, otherwise leave the bar undefined
					if (result.getTotalLenght() > 0)
						fireOperationUpdate(result.getElaboratedLenght());

					switch (result.getState()) {
					case COMPLETED:
						fireOperationComplete();
						break;

					case FAILED:
						fireOperationFailed(null, result.getFailureReason());
						break;

					default:
						break;
					}
				}
			}
		});
	}
}
