/*
 * Polls the upload status of the ticket given by a TicketIdProvider. It fires started once, an
 * update on each reply, then complete or failed according to the reported state. The first flag
 * and the provider are protected so the creation updater can reuse them.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.progress;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationProgressUpdater;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationStatusInfo;

public class CSVUploadProgressUpdater extends OperationProgressUpdater
{
	/**
	 * Read at each poll, so a ticket id set after construction is still used.
	 */
	protected TicketIdProvider status;

	public CSVUploadProgressUpdater(TicketIdProvider status) {
		this.status = status;
	}

	protected boolean first = true;
	public void run() {

		CodeListManagementPortlet.csvService.getUploadStatus(status.getTicketId(), new AsyncCallback<OperationStatusInfo>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error getting upload status", caught);
				fireOperationFailed(caught, "Error getting upload status");
			}

			@Override
			public void onSuccess(OperationStatusInfo result) {
				Log.trace("Getted upload status: " + result);
				if (result != null) {
					// Unlike the creation updater, this fires started on the first non-null reply
					// even when the total is zero.
					if (first) {
						fireOperationStarted(result.getTotalLenght());
						first = false;
					}

					fireOperationUpdate(result.getElaboratedLenght());

					switch (result.getState()) {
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
		});

	}
}
