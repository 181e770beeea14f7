package org.cytato.portlets.user.csvimportwizard.client.rpc;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.ArrayList;

import org.cytato.portlets.user.csvimportwizard.client.progress.OperationProgress;

/**
 * The wizard's server side: an import session holds the uploaded CSV until it is imported into a target.
 */
@RemoteServiceRelativePath("CSVImportService")
public interface CSVImportService extends RemoteService {

	String createSession();

	/** The first rows of the uploaded file, read with the given settings. */
	ArrayList<ArrayList<String>> getPreview(String sessionId, String charset, char delimiter, char comment) throws CSVImportServiceException;

	void startImport(String sessionId, String targetId, String charset, char delimiter, char comment, boolean hasHeader, boolean[] columnMask)
			throws CSVImportServiceException;

	OperationProgress getImportStatus(String sessionId) throws CSVImportServiceException;
}
