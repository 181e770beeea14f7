package org.cytato.portlets.user.webapplicationmanagementportlet.client.util;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgress;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgressSource;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.rpc.ManagementService;

/**
 * For the Wizard operations, this is the
 * common middle man between client and server.
 * The class knows the operation the client
 * wants the progress for.
 * When the OperationProgressUpdater asks for the status
 * of the operation, this class asks the ManagementService
 * for the operation progress.
 */
public class WizardOperationProgressSource implements
		OperationProgressSource {

	/**
	 * Fixed for the life of the instance, so use one source per operation.
	 */
	protected String operationId;

	/**
	 * Creates a progress source for the operation with the given id.
	 * @param operationId the operation id
	 */
	public WizardOperationProgressSource(String operationId) {
		this.operationId = operationId;
	}

	@Override
	public void getProgress(AsyncCallback<OperationProgress> callback) {
		// Each call is one RPC through the shared async proxy, issued once per poll tick.
		ManagementService.Util.getInstance().getOperationProgress(operationId,
				callback);
	}
}
