package org.cytato.portlets.user.workspace.server;

/** The workspace service with the user name in the HTTP session, as the portal puts it there, and the home in a new folder. */
public class PortalUserWorkspaceService extends GWTWorkspaceServiceImpl {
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
		getThreadLocalRequest().getSession().setAttribute("username", "test.user");
	}
}
