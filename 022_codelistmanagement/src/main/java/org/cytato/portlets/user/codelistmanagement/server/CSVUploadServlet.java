/*
 * Completes the upload step of an import ticket. doPost finds the ticket named by the ticketId
 * parameter in the session's import manager, parses the multipart request with commons-fileupload
 * and writes the matching file part to a temporary file. uploaded then unpacks a file whose name
 * ends in .zip, stores the file and its name on the ticket and marks the upload status completed,
 * which getUploadStatus then reports. startCSVImportFromWorkspace reuses uploaded for workspace
 * files.
 */
package org.cytato.portlets.user.codelistmanagement.server;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Logger;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationStatus;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationStatusInfo;
import org.cytato.portlets.user.codelistmanagement.server.csv.csvimport.ImportTicket;
import org.cytato.portlets.user.codelistmanagement.server.util.SessionUtil;

/**
 * Receives the file of an import ticket (query ticketId, multipart field uploadFormElement); a zip holds the
 * file as its first entry.
 */
public class CSVUploadServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger(CSVUploadServlet.class);

	public static final String FILE_FIELD = "uploadFormElement";

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		ImportTicket ticket;
		try {
			// Without a ticket there is no status to mark, so this error goes only to the
			// response.
			ticket = SessionUtil.getImportManager(SessionUtil.getASLSession(request.getSession())).getTicket(Long.parseLong(request.getParameter("ticketId")));
		} catch (Exception e) {
			logger.error("No import ticket", e);
			response.sendError(500, "No import ticket: " + e.getMessage());
			return;
		}
		try {
			List<FileItem> items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
			// Only the first file part named uploadFormElement is used; ordinary form fields and
			// other parts are skipped.
			for (FileItem item : items)
				if (!item.isFormField() && FILE_FIELD.equals(item.getFieldName())) {
					File file = File.createTempFile("upload", ".csv");
					item.write(file);
					// new File(...).getName() keeps only the last path segment of the name the
					// client sent.
					String name = new File(item.getName()).getName();
					uploaded(ticket, name, file);
					response.setContentType("text/html");
					response.getWriter().write("OK");
					return;
				}
			// Reached when no matching part exists, so the request fails and the ticket's status
			// records it.
			throw new Exception("No file in the request");
		} catch (Exception e) {
			logger.error("Upload failed", e);
			// A failure after the ticket is found is also recorded on its upload status, so a
			// client polling getUploadStatus sees it.
			ticket.getUploadStatus().setFailed(e.getMessage());
			response.sendError(500, "Upload failed: " + e.getMessage());
		}
	}

	/** Keeps the uploaded file on the ticket (unzipped) and completes the upload. */
	public static void uploaded(ImportTicket ticket, String name, File file) throws Exception {
		// The zip is recognised by a case-insensitive .zip suffix; SessionUtil.fromZip writes the
		// extracted data, and its return value replaces the name stored on the ticket.
		if (name.toLowerCase().endsWith(".zip")) {
			File unzipped = File.createTempFile("upload", ".csv");
			try (java.io.InputStream in = new java.io.FileInputStream(file)) {
				name = SessionUtil.fromZip(in, new java.io.FileOutputStream(unzipped));
			}
			// The zip itself is deleted, and the ticket keeps only the extracted file.
			file.delete();
			file = unzipped;
		}
		ticket.setImportedFile(file);
		ticket.setFileName(name);
		OperationStatusInfo status = ticket.getUploadStatus();
		// Both lengths are the file size in bytes, so the status reads as fully transferred.
		status.setTotalLenght(file.length());
		status.setElaboratedLenght(file.length());
		status.setState(OperationStatus.COMPLETED);
	}
}
