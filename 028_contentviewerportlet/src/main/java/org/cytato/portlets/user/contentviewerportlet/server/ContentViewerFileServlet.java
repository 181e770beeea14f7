/*
 * Answers a GET with raw bytes chosen by the first parameter present, checked in the order FID,
 * URI or ALURI, MURI. The user's HTTP session gives the ASL session, whose scope the document and
 * metadata reads use. Any exception, including a missing parameter or missing metadata, becomes a
 * 404 carrying the exception's message. send writes the content type, length and bytes.
 */
package org.cytato.portlets.user.contentviewerportlet.server;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.application.framework.userprofiles.library.impl.UserProfile;
import org.cytato.contentmanagement.contentmanager.stubs.model.protocol.URIs;
import org.cytato.contentmanagement.gcubedocumentlibrary.io.DocumentReader;
import org.cytato.contentmanagement.gcubedocumentlibrary.projections.Projections;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToElement;
import org.cytato.portlets.user.contentviewerportlet.server.utils.MMUtils;
import org.cytato.portlets.user.contentviewerportlet.server.utils.TempFileManager;

/**
 * Serves what the content viewer displays (contentViewer): FID a file of its temporary folder (with mimetype), URI
 * the selected object, ALURI an alternative representation (or part) of it, MURI one of its metadata, formatted by
 * the XSLT xsltID of the user's profile when one is named.
 */
public class ContentViewerFileServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		HttpSession session = request.getSession();
		String user = (String) session.getAttribute("username");
		ASLSession asl = SessionManager.getInstance().getASLSession(session.getId(), user);
		try {
			if (request.getParameter("FID") != null) {
				// getFile accepts only a file directly inside the temporary folder; the mimetype
				// parameter is used as given.
				send(response, request.getParameter("mimetype"), Files.readAllBytes(TempFileManager.getFile(request.getParameter("FID")).toPath()));
			} else if (request.getParameter("URI") != null || request.getParameter("ALURI") != null) {
				// URI wins when both are present; the value is trimmed before parsing.
				URI uri = new URI(request.getParameter(request.getParameter("URI") != null ? "URI" : "ALURI").trim());
				// The collection to read is taken from the URI itself; the resolved element gives
				// the mime type and bytes.
				CytaToElement e = (CytaToElement) new DocumentReader(URIs.collectionID(uri), asl.getScope()).resolve(uri, Projections.document());
				send(response, e.mimeType(), e.bytestream());
			} else if (request.getParameter("MURI") != null) {
				String xml = MMUtils.getMetadataContent(request.getParameter("MURI"), asl.getScope());
				if (xml == null)
					throw new Exception("No such metadata");
				// Without xsltID there is no profile lookup; a named XSLT that comes back null
				// also falls back to the raw XML.
				String xslt = request.getParameter("xsltID") == null ? null : new UserProfile(asl).getMetadataXSLT(user, request.getParameter("xsltID"));
				if (xslt == null)
					send(response, "text/xml", xml.getBytes("UTF-8"));
				else {
					StringWriter out = new StringWriter();
					// The XSLT text is compiled and applied in memory, both as strings, with the
					// HTML collected in a StringWriter.
					TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(xslt)))
							.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
					send(response, "text/html", out.toString().getBytes("UTF-8"));
				}
			} else
				throw new Exception("Nothing to display");
		} catch (Exception e) {
			// Every failure, whatever its kind, is reported as not found.
			response.sendError(HttpServletResponse.SC_NOT_FOUND, e.getMessage());
		}
	}

	private static void send(HttpServletResponse response, String mimeType, byte[] content) throws IOException {
		// A null mime type is sent as application/octet-stream.
		response.setContentType(mimeType == null ? "application/octet-stream" : mimeType);
		// The length is taken from the byte array before the bytes are written.
		response.setContentLength(content.length);
		response.getOutputStream().write(content);
	}
}
