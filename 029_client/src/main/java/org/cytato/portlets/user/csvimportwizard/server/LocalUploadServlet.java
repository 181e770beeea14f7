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
			for (FileItem item : (List<FileItem>) new ServletFileUpload(new DiskFileItemFactory()).parseRequest(req)) {
				if (item.isFormField() && item.getFieldName().equals("sessionId"))
					sessionId = item.getString();
				else if (!item.isFormField() && item.getName() != null && !item.getName().isEmpty())
					file = item;
			}
			if (file == null)
				throw new IllegalArgumentException("no file was sent");
			CSVImportSessions.Session session = CSVImportSessions.get(req.getSession(), sessionId);
			File csv = new File(java.nio.file.Files.createTempDirectory("csvimport").toFile(), new File(file.getName()).getName());
			file.write(csv);
			session.file = csv;
			resp.getWriter().print("OK");
		} catch (Exception e) {
			resp.getWriter().print("ERROR " + e.getMessage());
		}
	}
}
