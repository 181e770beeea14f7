/*
 * Asynchronous twin of CSVImportService that GWT uses on the client: each call returns at once and
 * the answer reaches the callback, with a CSVImportServiceException arriving in onFailure.
 */
package org.cytato.portlets.user.csvimportwizard.client.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

import org.cytato.portlets.user.csvimportwizard.client.progress.OperationProgress;

public interface CSVImportServiceAsync {

	void createSession(AsyncCallback<String> callback);

	void getPreview(String sessionId, String charset, char delimiter, char comment, AsyncCallback<ArrayList<ArrayList<String>>> callback);

	void startImport(String sessionId, String targetId, String charset, char delimiter, char comment, boolean hasHeader, boolean[] columnMask,
			AsyncCallback<Void> callback);

	void getImportStatus(String sessionId, AsyncCallback<OperationProgress> callback);
}
