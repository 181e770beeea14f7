package org.cytato.portlets.admin.harvestersettingsmanager.server;

/** The RPC servlet with the user name in the HTTP session, as the portal puts it there, and the stand-ins' data in a new folder. */
public class PortalUserExchanger extends InformationExchangerImpl {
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
