/*
 * Asynchronous mirror of the workspace RPC contract: each method takes the same arguments plus a
 * callback that receives the result or failure.
 */
package org.cytato.portlets.user.csvimportwizard.ws.client.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.csvimportwizard.client.progress.OperationProgress;

public interface ImportWizardWSServiceAsync {

	void startWorkspaceUpload(String sessionId,String folderId,AsyncCallback<Void> callback);
	
	void getWorkspaceUploadStatus(String sessionId, AsyncCallback<OperationProgress> callback);
	
}
