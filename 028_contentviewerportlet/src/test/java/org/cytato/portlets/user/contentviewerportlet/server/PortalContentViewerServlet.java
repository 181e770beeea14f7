package org.cytato.portlets.user.contentviewerportlet.server;

import org.cytato.application.framework.core.session.SessionManager;

/** The RPC servlet with the user in the HTTP session and the sample image selected, as the portal puts them, and the stand-ins' data in a new folder. */
public class PortalContentViewerServlet extends ContentViewerServlet {
	private static final long serialVersionUID = 1L;

	@Override
	public void init() throws javax.servlet.ServletException {
		super.init();
		try {
			System.setProperty("portal.data", java.nio.file.Files.createTempDirectory("portal-data").toString());
		} catch (java.io.IOException e) {
			throw new javax.servlet.ServletException(e);
		}
	}

	@Override
	protected void onBeforeRequestDeserialized(String serializedRequest) {
		javax.servlet.http.HttpSession session = getThreadLocalRequest().getSession();
		session.setAttribute("username", "test.user");
		SessionManager.getInstance().getASLSession(session.getId(), "test.user").setAttribute("cvp:objectID", "cms://sample/sample-image");
	}
}
