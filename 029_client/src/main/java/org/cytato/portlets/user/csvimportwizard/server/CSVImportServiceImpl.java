/*
 * Serves the wizard's calls over GWT-RPC, keeping import sessions inside the user's HTTP session
 * through CSVImportSessions. The calls run in order: createSession, then an upload that attaches a
 * file to the session, then getPreview and startImport, then getImportStatus polled. getPreview
 * reads at most 10 rows with Commons CSV; startImport hands the file and the reading settings to
 * the registered CSVTarget and keeps the handle it returns, whose progress getImportStatus
 * reports. Any failure reaches the client as a CSVImportServiceException carrying only a message.
 */
package org.cytato.portlets.user.csvimportwizard.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.cytato.portlets.user.csvimportwizard.client.progress.OperationProgress;
import org.cytato.portlets.user.csvimportwizard.client.rpc.CSVImportService;
import org.cytato.portlets.user.csvimportwizard.client.rpc.CSVImportServiceException;
import org.cytato.portlets.user.csvimportwizard.server.csv.CSVParserConfiguration;
import org.cytato.portlets.user.csvimportwizard.server.csv.CSVTarget;
import org.cytato.portlets.user.csvimportwizard.server.csv.CSVTargetRegistry;

public class CSVImportServiceImpl extends RemoteServiceServlet implements CSVImportService {

	private static final long serialVersionUID = 1L;
	public static final int PREVIEW_ROWS = 10;

	/**
	 * Looks the session up in the caller's HTTP session and refuses it while no file has been
	 * uploaded, so preview, import and status all need a finished upload.
	 */
	private CSVImportSessions.Session session(String id) throws CSVImportServiceException {
		CSVImportSessions.Session s = CSVImportSessions.get(getThreadLocalRequest().getSession(), id);
		if (s.file == null)
			throw new CSVImportServiceException("No file was uploaded");
		return s;
	}

	public String createSession() {
		return CSVImportSessions.create(getThreadLocalRequest().getSession());
	}

	public ArrayList<ArrayList<String>> getPreview(String sessionId, String charset, char delimiter, char comment) throws CSVImportServiceException {
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		try {
			// Blank lines are skipped, so they neither take up preview rows nor shift columns.
			CSVFormat.Builder format = CSVFormat.DEFAULT.builder().setDelimiter(delimiter).setIgnoreEmptyLines(true);
			// 0 means no comment marker; a marker equal to the delimiter is left out because
			// Commons CSV rejects a format where the two are the same.
			if (comment != 0 && comment != delimiter)
				format.setCommentMarker(comment);
			// An unknown charset name throws here and reaches the client wrapped, with its
			// message.
			Charset cs = Charset.forName(charset);
			try (Reader in = new InputStreamReader(Files.newInputStream(session(sessionId).file.toPath()), cs);
					CSVParser parser = format.build().parse(in)) {
				for (CSVRecord record : parser) {
					ArrayList<String> row = new ArrayList<String>();
					for (String v : record)
						row.add(v);
					rows.add(row);
					// Stops after 10 records, so a 500-line file previews its first 10, the header
					// line included as data.
					if (rows.size() == PREVIEW_ROWS)
						break;
				}
			}
		} catch (CSVImportServiceException e) {
			// Service exceptions pass through unchanged; every other exception is wrapped with its
			// message only.
			throw e;
		} catch (Exception e) {
			throw new CSVImportServiceException(e.getMessage());
		}
		return rows;
	}

	public void startImport(String sessionId, String targetId, String charset, char delimiter, char comment, boolean hasHeader, boolean[] columnMask)
			throws CSVImportServiceException {
		CSVImportSessions.Session s = session(sessionId);
		// The target id names a CSVTarget in the registry; an unknown id fails before any import
		// starts.
		CSVTarget target = CSVTargetRegistry.getInstance().get(targetId);
		if (target == null)
			throw new CSVImportServiceException("No import target " + targetId);
		try {
			// The returned handle is kept on the session; getImportStatus reads its progress.
			s.importing = target.importCSV(getThreadLocalRequest().getSession(), s.file,
					new CSVParserConfiguration(Charset.forName(charset), delimiter, comment, hasHeader), columnMask);
		} catch (Exception e) {
			throw new CSVImportServiceException(e.getMessage());
		}
	}

	public OperationProgress getImportStatus(String sessionId) throws CSVImportServiceException {
		CSVImportSessions.Session s = session(sessionId);
		// Asking for status before startImport has succeeded is an error rather than an empty
		// progress.
		if (s.importing == null)
			throw new CSVImportServiceException("No import was started");
		return s.importing.getProgress();
	}
}
