package org.cytato.portlets.user.warmanagementportlet.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationProgress;
import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationProgressSource;
import org.cytato.portlets.user.warmanagementwidget.client.rpc.WarManagementService;

/**
 * Progress retriever from the server.
 * 
 */
public class WizardOperationProgressSource implements OperationProgressSource {

	/**
	 * the identifier of the operation.
	 */
	protected String operationId;

	/**
	 * Builds the source of the progress.
	 * 
	 * @param operationId
	 *            the identifier of the operation.
	 */
	public WizardOperationProgressSource(String operationId) {
		this.operationId = operationId;
	}

	/**
	 * Each call sends one asynchronous request for the current state of this operation. The
	 * progress, or the failure, is delivered to the callback rather than returned.
	 */
	@Override
	public void getProgress(AsyncCallback<OperationProgress> callback) {
		// retrieve the progress from the server.
		WarManagementService.Util.getInstance().getOperationProgress(operationId, callback);

	}

}
