/*
 * Copies a workspace file into an import session on a background thread. startWorkspaceUpload
 * resolves the item for the session's user and stores a progress object in the import session
 * before the thread starts, then returns. The thread writes the copy into a new temporary
 * directory and swaps it in as the session's file. getWorkspaceUploadStatus returns that same
 * progress object, so each poll sees the thread's latest updates.
 */
package org.cytato.portlets.user.csvimportwizard.ws.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.cytato.common.homelibrary.home.HomeLibrary;
import org.cytato.common.homelibrary.home.workspace.folder.items.ExternalFile;
import org.cytato.portlets.user.csvimportwizard.client.progress.OperationProgress;
import org.cytato.portlets.user.csvimportwizard.client.progress.OperationState;
import org.cytato.portlets.user.csvimportwizard.client.rpc.CSVImportServiceException;
import org.cytato.portlets.user.csvimportwizard.server.CSVImportSessions;
import org.cytato.portlets.user.csvimportwizard.ws.client.rpc.ImportWizardWSService;

/**
 * Copies a file of the user's workspace into an import session, in the background.
 */
public class ImportWizardWSServiceImpl extends RemoteServiceServlet implements ImportWizardWSService {

	private static final long serialVersionUID = 1L;

	public void startWorkspaceUpload(String sessionId, String itemId) throws CSVImportServiceException {
		// An unknown import session id throws CSVImportServiceException here, before any workspace
		// access.
		final CSVImportSessions.Session session = CSVImportSessions.get(getThreadLocalRequest().getSession(), sessionId);
		final ExternalFile item;
		try {
			String user = (String) getThreadLocalRequest().getSession().getAttribute("username");
			// A non-external item makes the cast throw ClassCastException, which the catch below
			// reports as a workspace read error.
			item = (ExternalFile) HomeLibrary.getUserWorkspace(user).getItem(itemId);
		} catch (Exception e) {
			throw new CSVImportServiceException("The workspace item could not be read: " + e.getMessage());
		}
		final OperationProgress progress = new OperationProgress(item.getLength());
		// Stored before the thread starts, so a status poll right after this call returns finds it
		// instead of No workspace upload was started.
		session.upload = progress;
		new Thread() {
			public void run() {
				try {
					File dir = java.nio.file.Files.createTempDirectory("csvimport").toFile();
					dir.deleteOnExit();
					File csv = new File(dir, item.getName());
					csv.deleteOnExit();
					try (InputStream in = item.getData();
							OutputStream out = new FileOutputStream(csv)) {
						byte[] buffer = new byte[8192];
						long done = 0;
						// The loop stops when read returns -1 at end of stream; for a 20000-byte
						// file the reported length goes 8192, 16384, 20000.
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
							progress.setElaboratedLenght(done += n);
						}
					}
					File old = session.file;
					session.file = csv;
					if (old != null && !old.equals(csv)) {
						old.delete();
						if (old.getParentFile() != null)
							old.getParentFile().delete();
					}
					// COMPLETED is set only after session.file is swapped, so a client that sees
					// it finds the new file in place.
					progress.setState(OperationState.COMPLETED);
				} catch (Exception e) {
					// Any failure, including creating the temporary directory, ends in the failed
					// state with the exception's message.
					progress.setFailed("The workspace file could not be copied", e.getMessage());
				}
			}
		}.start();
	}

	public OperationProgress getWorkspaceUploadStatus(String sessionId) throws CSVImportServiceException {
		OperationProgress progress = CSVImportSessions.get(getThreadLocalRequest().getSession(), sessionId).upload;
		if (progress == null)
			throw new CSVImportServiceException("No workspace upload was started");
		return progress;
	}
}
