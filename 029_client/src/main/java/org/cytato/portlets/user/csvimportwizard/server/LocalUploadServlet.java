/*
 * Parses a multipart POST for the sessionId field and a file part, and writes that file into a new
 * temporary directory. It then makes the file the import session's file and deletes the one it
 * replaces. The reply body is OK, or ERROR followed by the HTML-escaped exception message.
 */
package org.cytato.portlets.user.csvimportwizard.server;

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

import com.google.gwt.safehtml.shared.SafeHtmlUtils;

/**
 * Takes the CSV file that LocalSource posts (fields "sessionId" and "file") into the import session; answers OK.
 */
public class LocalUploadServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		resp.setContentType("text/html");
		try {
			String sessionId = null;
			FileItem file = null;
			// Form fields other than sessionId are ignored, and a file part with an empty name (no
			// file chosen) is skipped; when several files are sent, the last one is kept.
			for (FileItem item : (List<FileItem>) new ServletFileUpload(new DiskFileItemFactory()).parseRequest(req)) {
				if (item.isFormField() && item.getFieldName().equals("sessionId"))
					sessionId = item.getString();
				else if (!item.isFormField() && item.getName() != null && !item.getName().isEmpty())
					file = item;
			}
			if (file == null)
				throw new IllegalArgumentException("no file was sent");
			// The session is looked up before anything is written, so a request without sessionId
			// fails with No import session null and creates no directory.
			CSVImportSessions.Session session = CSVImportSessions.get(req.getSession(), sessionId);
			File dir = java.nio.file.Files.createTempDirectory("csvimport").toFile();
			// deleteOnExit removes entries in reverse order of registration, so registering dir
			// before csv lets the file go first and the then-empty directory after it.
			dir.deleteOnExit();
			File csv = new File(dir, new File(file.getName()).getName());
			csv.deleteOnExit();
			file.write(csv);
			File old = session.file;
			session.file = csv;
			// Deleting the old file's directory succeeds only if that directory is empty by then.
			if (old != null && !old.equals(csv)) {
				old.delete();
				if (old.getParentFile() != null)
					old.getParentFile().delete();
			}
			resp.getWriter().print("OK");
		} catch (Exception e) {
			resp.getWriter().print("ERROR " + SafeHtmlUtils.htmlEscape(String.valueOf(e.getMessage())));
		}
	}
}
