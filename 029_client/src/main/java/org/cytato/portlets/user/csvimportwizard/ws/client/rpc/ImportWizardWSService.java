/*
 * Declares the server side of the workspace upload RPC, reached at the relative path
 * CSVImportServiceWorkspace: one call starts an upload for a session and folder id, the other
 * reports progress for that session.
 */
package org.cytato.portlets.user.csvimportwizard.ws.client.rpc;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.cytato.portlets.user.csvimportwizard.client.progress.OperationProgress;
import org.cytato.portlets.user.csvimportwizard.client.rpc.CSVImportServiceException;

@RemoteServiceRelativePath("CSVImportServiceWorkspace")
public interface ImportWizardWSService extends RemoteService {

	void startWorkspaceUpload(String sessionId,String folderId) throws CSVImportServiceException;
	
	OperationProgress getWorkspaceUploadStatus(String sessionId) throws CSVImportServiceException;
}
