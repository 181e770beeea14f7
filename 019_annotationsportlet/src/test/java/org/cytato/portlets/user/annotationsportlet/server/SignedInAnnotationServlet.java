package org.cytato.portlets.user.annotationsportlet.server;

import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import stubs.portal.SelectedObjectFilter;

/**
 * Test helper: the annotations servlet behind what the portal does first: the user is signed in and the sample image
 * is the selected object. Its data start empty.
 */
public class SignedInAnnotationServlet extends AnnotationFrontEndServiceImpl {

	@Override
	public void init() throws ServletException {
		try {
			System.setProperty("portal.data", Files.createTempDirectory("portal-data").toString());
		} catch (IOException e) {
			throw new ServletException(e);
		}
		super.init();
	}

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		HttpSession session = req.getSession(true);
		session.setAttribute("username", "test.user");
		SelectedObjectFilter.select(session, "cms://sample/sample-image");
		super.service(req, resp);
	}
}
