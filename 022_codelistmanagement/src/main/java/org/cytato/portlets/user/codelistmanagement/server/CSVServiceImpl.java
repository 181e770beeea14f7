/*
 * Backs CSV import, listing, opening, export and the start of curations. An import runs through an
 * import ticket held by the session's import manager: createImportTicket gives its id, the upload
 * servlet or startCSVImportFromWorkspace stores the file on it, configCSV sets the parsing
 * options, checkCSV and getCSVHeader read the file, and a startCreating method turns it into a CSV
 * through the backend's CSV manager. openCSV puts a wrapped CSV in the ASL session, where
 * getCSVColumnConfigurations, startExportingCSV and CSVServlet read it, and closeCSV clears it.
 * Methods that catch errors log them and rethrow them through fail, except the export, which marks
 * its status failed.
 */
package org.cytato.portlets.user.codelistmanagement.server;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.common.homelibrary.home.HomeLibrary;
import org.cytato.common.homelibrary.home.workspace.WorkspaceFolder;
import org.cytato.portlets.user.codelistinterface.csv.CSVColumn;
import org.cytato.portlets.user.codelistinterface.csv.CSVManager;
import org.cytato.portlets.user.codelistinterface.csv.CSVServiceInterface;
import org.cytato.portlets.user.codelistinterface.curation.CurationServiceInterface;
import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.CSVCheckResult;
import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.CSVImportStatus;
import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.CharsetInfo;
import org.cytato.portlets.user.codelistmanagement.client.curation.CurationCreationStatus;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCSV;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeListType;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSUndefinedColumn;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationStatus;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationStatusInfo;
import org.cytato.portlets.user.codelistmanagement.client.rpc.CSVService;
import org.cytato.portlets.user.codelistmanagement.client.rpc.CSVServiceException;
import org.cytato.portlets.user.codelistmanagement.client.ts.history.SourceType;
import org.cytato.portlets.user.codelistmanagement.server.accesslog.AccessLogUtil;
import org.cytato.portlets.user.codelistmanagement.server.backend.CodeListBackend;
import org.cytato.portlets.user.codelistmanagement.server.backend.CodeListBackendFactory;
import org.cytato.portlets.user.codelistmanagement.server.csv.CSV;
import org.cytato.portlets.user.codelistmanagement.server.csv.csvimport.ImportTicket;
import org.cytato.portlets.user.codelistmanagement.server.csv.curationcreation.CurationCreationListener;
import org.cytato.portlets.user.codelistmanagement.server.csv.curationcreation.CurationUnderCreation;
import org.cytato.portlets.user.codelistmanagement.server.curation.CurationUtil;
import org.cytato.portlets.user.codelistmanagement.server.session.CodeListManagementSession;
import org.cytato.portlets.user.codelistmanagement.server.util.SessionUtil;
import org.cytato.portlets.user.codelistmanagement.server.util.Util;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

/**
 * The CSV service: imports (upload, configuration, check, creation), listing, opening, export and removal of
 * CSVs, and the start of curations from them. The open CSV is kept in the ASL session.
 */
public class CSVServiceImpl extends RemoteServiceServlet implements CSVService {

	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger("CSVService");

	/**
	 * Session attribute key for the open CSV; CSVServlet reads the same key.
	 */
	public static final String OPEN_CSV_ATTRIBUTE = "OPEN_CSV";

	/**
	 * Fetched from the factory when the servlet object is built and then used by every request it
	 * handles.
	 */
	protected CodeListBackend backend = CodeListBackendFactory.getInstance().getBackend();

	/**
	 * Every error from the session lookup becomes a CSVServiceException carrying the cause
	 * message, so methods that declare only that exception can call this.
	 */
	protected ASLSession getASLSession() throws CSVServiceException {
		try {
			return SessionUtil.getASLSession(getThreadLocalRequest().getSession());
		} catch (Exception e) {
			logger.error("Error getting the user session", e);
			throw new CSVServiceException("Error getting the user session: " + e.getMessage());
		}
	}

	/**
	 * Resolves the code list management session from the current HTTP session, so it only works
	 * while an RPC request is being handled on this thread.
	 */
	protected CodeListManagementSession getSession() throws Exception {
		return backend.getSessionManager().getSession(getThreadLocalRequest().getSession());
	}

	protected CSVManager getCSVManager() throws Exception {
		return backend.getCsvManager(getSession());
	}

	/**
	 * Tickets are looked up in the import manager kept in the user's ASL session.
	 */
	protected ImportTicket getTicket(long ticketId) throws Exception {
		return SessionUtil.getImportManager(getASLSession()).getTicket(ticketId);
	}

	/**
	 * Logs the full stack trace and returns the exception rather than throwing it, so callers
	 * write throw fail(...); the client sees the given text followed by the cause message.
	 */
	protected CSVServiceException fail(String message, Exception e) {
		logger.error(message, e);
		return new CSVServiceException(message + ": " + e.getMessage());
	}

	@Override
	public Long createImportTicket() throws CSVServiceException {
		// Each call makes a new ticket, and the other import methods take its id.
		return SessionUtil.getImportManager(getASLSession()).createTicket().getId();
	}

	@Override
	public OperationStatusInfo getUploadStatus(long ticketId) throws CSVServiceException {
		try {
			return getTicket(ticketId).getUploadStatus();
		} catch (Exception e) {
			throw fail("Error getting the upload status", e);
		}
	}

	@Override
	public CharsetInfo getCharsetInfo() throws CSVServiceException {
		// Offers every charset the JVM supports, in the sorted order of availableCharsets, with
		// UTF-8 as the default.
		return new CharsetInfo(new ArrayList<String>(Charset.availableCharsets().keySet()), "UTF-8");
	}

	@Override
	public void configCSV(long ticketId, boolean hasHeader, String charset, char delimiter, String textQualifier) throws CSVServiceException {
		try {
			// The parsing options are only stored here; lines, split and the creation step read
			// them back from the ticket.
			getTicket(ticketId).setParsingConfig(hasHeader, charset, delimiter, textQualifier);
		} catch (Exception e) {
			throw fail("Error configuring the CSV", e);
		}
	}

	/** The lines of the uploaded file, read with the ticket's charset. */
	protected List<String> lines(ImportTicket ticket) throws Exception {
		// Fails until a file has reached the ticket, so the upload must finish before the check,
		// header or creation step.
		if (ticket.getImportedFile() == null)
			throw new Exception("No file uploaded");
		List<String> lines = new ArrayList<String>();
		// Reads the whole file into memory and drops blank or whitespace-only lines, so the line
		// numbers that checkCSV reports count non-blank lines only.
		for (String line : Files.readAllLines(ticket.getImportedFile().toPath(), Charset.forName(ticket.getCharset())))
			if (!line.trim().isEmpty())
				lines.add(line);
		return lines;
	}

	/**
	 * Splits a line on the delimiter but ignores delimiters between qualifier characters;
	 * qualifier characters toggle the quoted state and are dropped. With delimiter ',' and
	 * qualifier '"', the line a,"b,c",d gives [a, b,c, d]. A doubled qualifier toggles twice and
	 * disappears, so "x""y" gives xy.
	 */
	protected static List<String> split(String line, char delimiter, String qualifier) {
		List<String> values = new ArrayList<String>();
		StringBuilder value = new StringBuilder();
		boolean quoted = false;
		// Only the first qualifier character counts; a null or empty qualifier becomes 0, and
		// quoting is then off.
		char q = qualifier == null || qualifier.isEmpty() ? 0 : qualifier.charAt(0);
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (q != 0 && c == q)
				quoted = !quoted;
			else if (c == delimiter && !quoted) {
				values.add(value.toString());
				value.setLength(0);
			} else
				value.append(c);
		}
		// The last value is always added, so an empty line gives one empty value and a trailing
		// delimiter gives a final empty value; n unquoted delimiters give n+1 values.
		values.add(value.toString());
		return values;
	}

	/** The lines whose number of values differs from the first line's. */
	@Override
	public ArrayList<CSVCheckResult> checkCSV(long ticketId, int errorsLimit) throws CSVServiceException {
		try {
			ImportTicket ticket = getTicket(ticketId);
			List<String> lines = lines(ticket);
			ArrayList<CSVCheckResult> errors = new ArrayList<CSVCheckResult>();
			// The first non-blank line sets the expected width, whether it is a header or data;
			// with no lines the width is 0 and the loop does not run.
			int width = lines.isEmpty() ? 0 : split(lines.get(0), ticket.getDelimiter(), ticket.getTextQualifier()).size();
			// Stops after errorsLimit mismatches, and a limit of 0 or less returns an empty list.
			// Numbers are 1-based, so the third non-blank line (i=2) is reported as 3.
			for (int i = 1; i < lines.size() && errors.size() < errorsLimit; i++) {
				int n = split(lines.get(i), ticket.getDelimiter(), ticket.getTextQualifier()).size();
				if (n != width)
					errors.add(new CSVCheckResult(i + 1, lines.get(i), "Expected " + width + " values, found " + n));
			}
			return errors;
		} catch (Exception e) {
			throw fail("Error checking the CSV", e);
		}
	}

	@Override
	public ArrayList<String> getCSVHeader(long ticketId) throws CSVServiceException {
		try {
			ImportTicket ticket = getTicket(ticketId);
			List<String> lines = lines(ticket);
			ArrayList<String> header = new ArrayList<String>();
			if (!lines.isEmpty()) {
				List<String> first = split(lines.get(0), ticket.getDelimiter(), ticket.getTextQualifier());
				for (int i = 0; i < first.size(); i++)
					header.add(ticket.hasHeader() ? first.get(i) : "Column " + (i + 1));
			}
			return header;
		} catch (Exception e) {
			throw fail("Error reading the CSV header", e);
		}
	}

	@Override
	public String getImportedFileName(long ticketId) throws CSVServiceException {
		try {
			return getTicket(ticketId).getFileName();
		} catch (Exception e) {
			throw fail("Error getting the imported file name", e);
		}
	}

	/**
	 * Creates the CSV from the uploaded file, as UTF-8 text with the configured delimiter, without the lines
	 * that do not parse when asked.
	 */
	@Override
	public String startCreatingCSV(long ticketId, String name, String description, boolean skipInvalidLines) throws CSVServiceException {
		try {
			ImportTicket ticket = getTicket(ticketId);
			List<String> lines = lines(ticket);
			// The backend reads this temporary copy, and the finally below deletes it whether
			// creation succeeds or fails.
			File file = File.createTempFile("csv", ".csv");
			int width = lines.isEmpty() ? 0 : split(lines.get(0), ticket.getDelimiter(), ticket.getTextQualifier()).size();
			try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
				for (String line : lines)
					if (!skipInvalidLines || split(line, ticket.getDelimiter(), ticket.getTextQualifier()).size() == width)
						out.println(line);
			}
			String id;
			try {
				// created completes the ticket's status and records the import before the
				// temporary file is deleted.
				id = created(ticket, getCSVManager().create(name, description, ticket.getDelimiter(), ticket.getTextQualifier(), ticket.hasHeader(), file), name);
			} finally {
				file.delete();
			}
			return id;
		} catch (Exception e) {
			throw fail("Error creating the CSV", e);
		}
	}

	protected String created(ImportTicket ticket, CSVServiceInterface csv, String name) throws Exception {
		// Creation has already finished when this runs, so the status goes straight to 1 of 1 and
		// COMPLETED. The import is then written to the access log and passed to
		// TSServiceImpl.record with no source id, the ticket's file name and the new CSV id.
		OperationStatusInfo status = ticket.getCreationStatus();
		status.setTotalLenght(1);
		status.setElaboratedLenght(1);
		status.setState(OperationStatus.COMPLETED);
		ASLSession session = getASLSession();
		AccessLogUtil.logCSVImported(session, name);
		TSServiceImpl.record(session, null, ticket.getFileName(), SourceType.CSV, csv.getId(), name);
		return csv.getId();
	}

	@Override
	public String startCreatingSDMXFromFile(long ticketId) throws CSVServiceException {
		try {
			ImportTicket ticket = getTicket(ticketId);
			CSVServiceInterface csv = getCSVManager().createFromSDMXFile(ticket.getImportedFile());
			// The name comes from reading the new CSV back from the manager, because an SDMX
			// import takes no name from the user.
			return created(ticket, csv, getCSVManager().get(csv.getId()).getName());
		} catch (Exception e) {
			throw fail("Error creating the CSV from the SDMX file", e);
		}
	}

	@Override
	public String startCreatingSDMXFromUrl(long ticketId, String url) throws CSVServiceException {
		try {
			ImportTicket ticket = getTicket(ticketId);
			// The URL is stored as the ticket's file name, so created records it as the source.
			ticket.setFileName(url);
			CSVServiceInterface csv = getCSVManager().createFromSDMXUri(url);
			return created(ticket, csv, getCSVManager().get(csv.getId()).getName());
		} catch (Exception e) {
			throw fail("Error creating the CSV from the SDMX URL", e);
		}
	}

	@Override
	public String startCreatingCuration(String csvId, long csvSize, String title, String description, GWTCodeListType type) throws CSVServiceException {
		try {
			CurationServiceInterface curation = backend.getCurationManager(getSession()).startCuration(csvId, CurationUtil.convertCodeListType(type));
			// csvSize is raised to at least 1 so the progress total is never zero; a size of 0
			// gives a total of 1.
			CurationCreationStatus status = new CurationCreationStatus(Math.max(1, csvSize));
			CurationCreationListener listener = new CurationCreationListener(curation, status, title);
			ASLSession session = getASLSession();
			// The creation is registered before its thread starts, so getCurationCreationState can
			// find it as soon as the id is returned.
			SessionUtil.getCurationManager(session).addCurationCreation(curation.getId(), new CurationUnderCreation(curation.getId(), status, listener));
			// The listener runs on its own thread, and the method returns without waiting for it.
			new Thread(listener).start();
			String name = getCSVManager().get(csvId).getName();
			AccessLogUtil.logCurationStarted(session, name);
			TSServiceImpl.record(session, csvId, name, SourceType.CSV, curation.getId(), name);
			return curation.getId();
		} catch (Exception e) {
			throw fail("Error starting the curation", e);
		}
	}

	@Override
	public CurationCreationStatus getCurationCreationState(String curationId) throws CSVServiceException {
		return SessionUtil.getCurationManager(getASLSession()).getCurationCreationStatus(curationId);
	}

	@Override
	public ArrayList<GWTCSV> listCSV() throws CSVServiceException {
		try {
			ArrayList<GWTCSV> csvs = new ArrayList<GWTCSV>();
			// Each listed CSV is converted to its client form, and its creation date passes
			// through Util.convert.
			for (org.cytato.portlets.user.codelistinterface.csv.CSV csv : getCSVManager().list())
				csvs.add(convert(csv));
			return csvs;
		} catch (Exception e) {
			throw fail("Error listing the CSVs", e);
		}
	}

	protected GWTCSV convert(org.cytato.portlets.user.codelistinterface.csv.CSV csv) {
		return new GWTCSV(csv.getId(), csv.getName(), csv.getOwner(), csv.getDescription(), Util.convert(csv.getCreationDate()), csv.getSize());
	}

	@Override
	public void cancelUpload(long ticketId) throws CSVServiceException {
		SessionUtil.getImportManager(getASLSession()).removeTicket(ticketId);
	}

	@Override
	public void saveCSVImportStatus(long ticketId, CSVImportStatus status) throws CSVServiceException {
		try {
			// Stores the client's import state on the ticket without reading it.
			getTicket(ticketId).setImportStatus(status);
		} catch (Exception e) {
			throw fail("Error saving the import status", e);
		}
	}

	@Override
	public OperationStatusInfo getCreationStatus(long ticketId) throws CSVServiceException {
		try {
			return getTicket(ticketId).getCreationStatus();
		} catch (Exception e) {
			throw fail("Error getting the creation status", e);
		}
	}

	@Override
	public GWTCSV getCSV(String csvId) throws CSVServiceException {
		try {
			return convert(getCSVManager().get(csvId));
		} catch (Exception e) {
			throw fail("Error getting the CSV " + csvId, e);
		}
	}

	@Override
	public void openCSV(String csvId) throws CSVServiceException {
		try {
			// Replaces any CSV already open, because the session holds one CSV under this key for
			// the grid servlet and the export.
			getASLSession().setAttribute(OPEN_CSV_ATTRIBUTE, new CSV(getCSVManager().open(csvId)));
		} catch (Exception e) {
			throw fail("Error opening the CSV " + csvId, e);
		}
	}

	@Override
	public void closeCSV() throws CSVServiceException {
		// After this, getOpenCSV throws until another CSV is opened.
		getASLSession().setAttribute(OPEN_CSV_ATTRIBUTE, null);
	}

	protected CSV getOpenCSV() throws CSVServiceException {
		// Throws when openCSV has not run or closeCSV has cleared the attribute.
		CSV csv = (CSV) getASLSession().getAttribute(OPEN_CSV_ATTRIBUTE);
		if (csv == null)
			throw new CSVServiceException("No open CSV");
		return csv;
	}

	/** Undefined columns labelled from the CSV header. */
	@Override
	public ArrayList<TSColumnConfig> getCSVColumnConfigurations() throws CSVServiceException {
		CSV csv = getOpenCSV();
		try {
			// Built on the first call from the backend's columns, each starting as an undefined
			// column with its id and label, then stored on the open CSV; later calls return what
			// is stored there.
			if (csv.getColumnConfigurations() == null) {
				ArrayList<TSColumnConfig> configs = new ArrayList<TSColumnConfig>();
				for (CSVColumn column : csv.getServiceInterface().getColumns())
					configs.add(new TSUndefinedColumn(column.getId(), column.getLabel()));
				csv.setColumnConfigurations(configs);
			}
			return csv.getColumnConfigurations();
		} catch (Exception e) {
			throw fail("Error getting the CSV columns", e);
		}
	}

	@Override
	public void removeCSV(String csvId) throws CSVServiceException {
		try {
			getCSVManager().remove(csvId);
		} catch (Exception e) {
			throw fail("Error removing the CSV " + csvId, e);
		}
	}

	@Override
	public OperationStatusInfo getExportStatus(long exportId) throws CSVServiceException {
		try {
			return SessionUtil.getExportManager(getASLSession()).getExportStatus(exportId);
		} catch (Exception e) {
			throw fail("Error getting the export status", e);
		}
	}

	/** Writes the chosen columns of the open CSV into a file of the user's workspace folder. */
	@Override
	public long startExportingCSV(String name, boolean putHeader, String charset, String delimiter, String comment,
			boolean[] columnExports, boolean zipOutputFile, String destinationFolderId) throws CSVServiceException {
		// The open CSV and the session are fetched outside the try, so their failures are thrown
		// to the caller and no export status records them.
		CSV csv = getOpenCSV();
		ASLSession session = getASLSession();
		// The export runs to the end inside this call, and the caller reads its outcome through
		// getExportStatus with the returned id.
		OperationStatusInfo status = SessionUtil.getExportManager(session).createExport();
		try {
			List<CSVColumn> columns = csv.getServiceInterface().getColumns();
			// A request for zero rows is made only to read total_count at
			// response.value.total_count; in Jackson a missing path reads as 0.
			int total = new org.codehaus.jackson.map.ObjectMapper().readTree(csv.getServiceInterface().getDataAsJson(0, 0))
					.path("response").path("value").path("total_count").asInt();
			List<String> ids = new ArrayList<String>(), labels = new ArrayList<String>();
			for (int i = 0; i < columns.size(); i++)
				if (columnExports == null || i >= columnExports.length || columnExports[i]) {
					ids.add(columns.get(i).getId());
					labels.add(columns.get(i).getLabel());
				}
			File file = File.createTempFile("export", ".csv");
			try {
				// The file uses the requested charset; an unknown name makes PrintWriter throw,
				// and the export is then marked failed.
				try (PrintWriter out = new PrintWriter(file, charset)) {
					if (putHeader)
						out.println(join(labels, delimiter));
					// All rows come back in one request for total rows, and each output value is
					// read from the item by column id in the chosen order.
					for (org.codehaus.jackson.JsonNode item : new org.codehaus.jackson.map.ObjectMapper().readTree(csv.getServiceInterface().getDataAsJson(0, total))
							.path("response").path("value").path("items")) {
						List<String> values = new ArrayList<String>();
						for (String id : ids)
							values.add(item.path(id).asText());
						out.println(join(values, delimiter));
					}
				}
				// Saved to the workspace before the finally deletes the temporary file.
				save(session.getUsername(), destinationFolderId, name, file, zipOutputFile);
			} finally {
				file.delete();
			}
			// Both lengths are set to the row count, so a finished export shows full progress.
			status.setTotalLenght(total);
			status.setElaboratedLenght(total);
			status.setState(OperationStatus.COMPLETED);
		} catch (Exception e) {
			logger.error("Error exporting the CSV", e);
			// The failure is recorded on the status instead of thrown, so the operation id is
			// still returned.
			status.setFailed(e.getMessage());
		}
		return status.getOperationId();
	}

	protected static String join(List<String> values, String delimiter) {
		StringBuilder line = new StringBuilder();
		for (String value : values) {
			if (line.length() > 0)
				line.append(delimiter);
			// A value holding the delimiter, a double quote or a line break is quoted and its
			// quotes doubled. With ';', the values a;b and say "hi" give "a;b";"say ""hi""". An
			// empty delimiter counts as contained in every value, so every value is then quoted.
			line.append(value.contains(delimiter) || value.contains("\"") || value.contains("\n") || value.contains("\r") ? "\"" + value.replace("\"", "\"\"") + "\"" : value);
		}
		return line.toString();
	}

	/** Puts a file into a folder of the user's workspace, zipped when asked. */
	public static void save(String user, String folderId, String name, File file, boolean zip) throws Exception {
		// The item is cast to a folder, so an id that names another kind of item throws
		// ClassCastException.
		WorkspaceFolder folder = (WorkspaceFolder) HomeLibrary.getUserWorkspace(user).getItem(folderId);
		if (zip) {
			// SessionUtil.getZip writes the data under the given name into a temporary zip, which
			// is deleted if that step fails.
			File zipped = File.createTempFile("export", ".zip");
			try (InputStream in = Files.newInputStream(file.toPath()); OutputStream out = Files.newOutputStream(zipped.toPath())) {
				SessionUtil.getZip(out, name, in);
			} catch (Exception e) {
				zipped.delete();
				throw e;
			}
			file = zipped;
		}
		try (InputStream in = Files.newInputStream(file.toPath())) {
			// The item is named name, with .zip added when zipped, and typed application/zip or
			// text/csv; only the temporary zip is deleted here, and the caller's file is left to
			// the caller.
			folder.createExternalFileItem(name + (zip ? ".zip" : ""), "", zip ? "application/zip" : "text/csv", in);
		} finally {
			if (zip)
				file.delete();
		}
	}

	@Override
	public void startCSVImportFromWorkspace(long ticketId, String itemId) throws CSVServiceException {
		try {
			ImportTicket ticket = getTicket(ticketId);
			org.cytato.common.homelibrary.home.workspace.WorkspaceItem item = HomeLibrary.getUserWorkspace(getASLSession().getUsername()).getItem(itemId);
			// The workspace file is copied to a temporary file and passed to the same uploaded
			// step the upload servlet uses, so a .zip item is unpacked there too.
			File file = File.createTempFile("upload", ".csv");
			// The item is cast to an external file, so any other kind of item fails here and is
			// reported through fail.
			try (InputStream in = ((org.cytato.common.homelibrary.home.workspace.folder.items.ExternalFile) item).getData()) {
				Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
			CSVUploadServlet.uploaded(ticket, item.getName(), file);
		} catch (Exception e) {
			throw fail("Error importing from the workspace", e);
		}
	}
}
