package org.cytato.portlets.user.afe.ontology.server;

import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.portlets.session.client.sessionAnnRequirements;

/**
 * Test helper: the editor's servlet behind what the portal does first: the user is signed in and, when the browser
 * holds the cookie "object", that object of the sample collection is the one selected. Its data start empty.
 */
public class SignedInOntologyEditorServlet extends ontologyEditorServlet {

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
		if (req.getCookies() != null)
			for (Cookie c : req.getCookies())
				if (c.getName().equals("object"))
					SessionManager.getInstance().getASLSession(session.getId(), "test.user").setAttribute("sessionAnnRequirements",
							new sessionAnnRequirements("sample", c.getValue(), "Sample image", "image/png"));
		super.service(req, resp);
	}
}
