/*
 * Supplies deploy progress on request by asking the management service about the operation whose
 * id the shared DeploySession holds.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client.deploy;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgress;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgressSource;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.rpc.ManagementService;

/**
 * Returns the deploy progress.
 */
public class DeployProgressSource implements OperationProgressSource {

	protected DeploySession session;
	
	/**
	 * Constructor.
	 * @param session the session with the deploy id.
	 */
	public DeployProgressSource(DeploySession session) {
		this.session = session;
	}
	
	/* @see OperationProgressSource#getProgress(AsyncCallback) */
	@Override
	public void getProgress(AsyncCallback<OperationProgress> callback) {
		// The id is read at each call rather than in the constructor, so it only needs to be in
		// the session before the first poll; the result arrives through the caller's callback.
		ManagementService.Util.getInstance().getOperationProgress(session.getDeployId(), callback);
	}

}
