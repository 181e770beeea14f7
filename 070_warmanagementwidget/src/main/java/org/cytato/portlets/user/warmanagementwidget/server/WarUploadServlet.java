/*
 * Takes the multipart post of the upload form and writes its first non-empty file part to a
 * temporary file. It stores that File in the HTTP session under UPLOADED_WAR, replacing any
 * earlier one, for the next uploadWar call.
 */
package org.cytato.portlets.user.warmanagementwidget.server;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Receives the WAR file of the upload wizard and keeps it for the session's next upload.
 */
public class WarUploadServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		resp.setContentType("text/html");
		try {
			for (FileItem item : new ServletFileUpload(new DiskFileItemFactory()).parseRequest(req))
				if (!item.isFormField() && item.getSize() > 0) {
					File war = File.createTempFile("war", ".war");
					// deleteOnExit removes the file when the JVM exits.
					war.deleteOnExit();
					item.write(war);
					req.getSession().setAttribute(WarManagementServiceImpl.UPLOADED_WAR, war);
					resp.getWriter().print("OK");
					return;
				}
			// Reached when the post had no non-empty file part; nothing is stored.
			resp.getWriter().print("NO FILE");
		} catch (Exception e) {
			// Parse and write errors are rethrown, wrapped in a ServletException.
			throw new ServletException("cannot receive the WAR", e);
		}
	}
}
