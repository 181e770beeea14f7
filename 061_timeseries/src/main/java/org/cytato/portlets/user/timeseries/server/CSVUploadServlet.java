/*
 * doPost first resolves the ticket from the session's import manager and marks it as uploading. It
 * then takes one stream, either from an http(s) address or from the first file part of a multipart
 * body, and passes it to receive, which writes it to a temp file and unzips it when the name ends
 * in .zip. The ticket always ends the request as UPLOAD_COMPLETE or failed, so a client polling
 * the ticket sees how the upload ended.
 */
package org.cytato.portlets.user.timeseries.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.cytato.portlets.user.timeseries.server.csv.csvimport.ImportStatus;
import org.cytato.portlets.user.timeseries.server.csv.csvimport.ImportTicket;
import org.cytato.portlets.user.timeseries.server.util.SessionUtil;

/**
 * Receives the file of an import ticket (query ticketId): a multipart file, or the http(s) address given as parameter url,
 * fetched here; a zip holds the CSV. The ticket gets the file, its name and the upload progress.
 */
public class CSVUploadServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger(CSVUploadServlet.class);

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException {
		ImportTicket ticket;
		try {
			// A missing or non-numeric ticketId makes Long.parseLong throw a
			// NumberFormatException, which is handled like an unknown id; no ticket is touched
			// because none was found.
			ticket = SessionUtil.getImportManager(SessionUtil.getASLSession(request.getSession())).getTicket(Long.parseLong(request.getParameter("ticketId")));
			if (ticket == null)
				throw new Exception("Wrong ticket id");
		} catch (Exception e) {
			logger.error("No import ticket", e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "No import ticket: " + e.getMessage());
			return;
		}
		ticket.setStatus(ImportStatus.UPLOADING);
		try {
			String url = request.getParameter("url");
			if (url != null) {
				URL address = new URL(url);
				// The protocol is checked before openStream, so an address such as file: or ftp:
				// is refused without being opened.
				if (!address.getProtocol().equals("http") && !address.getProtocol().equals("https"))
					throw new Exception("Only http and https addresses can be imported");
				// The name is the text after the last slash, so an address ending in
				// /data/sales.zip gives "sales.zip" and goes through the zip branch in receive;
				// the size is unknown, so -1 is passed as the first total.
				receive(ticket, url.substring(url.lastIndexOf('/') + 1), address.openStream(), -1);
			} else {
				List<FileItem> items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
				for (FileItem item : items)
					if (!item.isFormField()) {
						receive(ticket, item.getName(), item.getInputStream(), item.getSize());
						// Only the first file part is received; any later parts are not read.
						break;
					}
			}
			// This catches a multipart body with no file part, where receive was never called and
			// the ticket still has no file.
			if (ticket.getImportedFile() == null)
				throw new Exception("No file received");
			ticket.setStatus(ImportStatus.UPLOAD_COMPLETE);
			response.setContentType("text/html");
			response.getWriter().write("OK");
		} catch (Exception e) {
			logger.error("Error receiving the file", e);
			// Failing the ticket with the message lets the poller see the reason instead of a
			// ticket left in UPLOADING.
			ticket.setFailed(e.getMessage());
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Error receiving the file: " + e.getMessage());
		}
	}

	/**
	 * The total is set first to the expected size (or -1), and after writing both total and
	 * progress are set to the temp file's length, so progress reads as complete; for a zip the
	 * name becomes whatever SessionUtil.fromZip returns.
	 */
	protected void receive(ImportTicket ticket, String name, InputStream in, long size) throws Exception {
		File file;
		FileOutputStream out = null;
		try {
			file = File.createTempFile("import", "csv");
			file.deleteOnExit();
			ticket.setTotal(size);
			out = new FileOutputStream(file);
			if (name.toLowerCase().endsWith(".zip"))
				name = SessionUtil.fromZip(in, out);
			else
				IOUtils.copy(in, out);
			out.close();
			in.close();
		} finally {
			IOUtils.closeQuietly(out);
			IOUtils.closeQuietly(in);
		}
		ticket.setTotal(file.length());
		ticket.setProgress(file.length());
		ticket.setFileName(name);
		ticket.setImportedFile(file);
	}
}
