/*
 * Reports progress of a workspace upload by asking the server, through the shared RPC proxy, for
 * the status kept under this import session's id.
 */
package org.cytato.portlets.user.csvimportwizard.ws.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.csvimportwizard.client.CSVImportSession;
import org.cytato.portlets.user.csvimportwizard.client.progress.OperationProgress;
import org.cytato.portlets.user.csvimportwizard.client.progress.OperationProgressSource;

public class WorkspaceUploadProgressSource implements OperationProgressSource {

	protected CSVImportSession session;
	
	public WorkspaceUploadProgressSource(CSVImportSession session) {
		this.session=session;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getProgress(AsyncCallback<OperationProgress> callback) {
		// The call returns at once: the status or any server error arrives later through the
		// caller's callback.
		ImportWizardWorkspace.SERVICE.getWorkspaceUploadStatus(session.getId(), callback);		
	}
}
