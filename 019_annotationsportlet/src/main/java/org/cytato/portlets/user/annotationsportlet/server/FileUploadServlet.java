/*
 * Handles a multipart POST with commons-fileupload: it takes the name field and the file part,
 * writes the file to a temporary file, and stores it through CMSUtils in the annotations
 * collection of the user's scope. The scope comes from the ASL session found by HTTP session id
 * and the "username" attribute. Any exception on the way turns into the failure reply and a log
 * entry. The temporary file is deleted whether the store succeeds or not.
 */
package org.cytato.portlets.user.annotationsportlet.server;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.portlets.user.annotationsportlet.server.cmsutils.CMSUtils;

/**
 * Stores a file that the user uploads as an annotation (fields documentNameField and uploadFormElement) as a document
 * of the annotations collection; replies "name;contentType;fileID", or NO-SCRIPT-DATA when it fails.
 */
public class FileUploadServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The reply is plain text in an HTML response even on failure, since the client reads it
		// from the response body.
		response.setContentType("text/html;charset=UTF-8");
		String name = null;
		FileItem file = null;
		File temp = null;
		try {
			// A later part with the same field name overwrites an earlier one; a plain form field
			// named uploadFormElement is not taken as the file.
			for (FileItem item : (List<FileItem>) new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request))
				if (item.getFieldName().equals("documentNameField"))
					name = item.getString("UTF-8");
				else if (item.getFieldName().equals("uploadFormElement") && !item.isFormField())
					file = item;
			// A blank name or no file part ends in the failure reply; an empty name, for example,
			// gives NO-SCRIPT-DATA.
			if (name == null || name.trim().isEmpty() || file == null)
				throw new Exception("name or file missing");
			// The type the browser sent is kept; without one, the upload is stored as a generic
			// byte stream.
			String type = file.getContentType() == null ? "application/octet-stream" : file.getContentType();
			temp = File.createTempFile("annotation", ".upload");
			file.write(temp);
			HttpSession session = request.getSession();
			CYTATOScope scope = SessionManager.getInstance().getASLSession(session.getId(), (String) session.getAttribute("username")).getScope();
			String id = CMSUtils.storeObjectToCMSURL(temp.toURI().toString(), name, type, CMSUtils.getAnnotationsCollection(scope), scope);
			response.getWriter().print(name + ";" + type + ";" + id);
		} catch (Exception e) {
			log("upload failed", e);
			response.getWriter().print("NO-SCRIPT-DATA");
		} finally {
			if (temp != null)
				temp.delete();
		}
	}
}
