package org.cytato.portlets.admin.harvestersettingsmanager.server;

/** The RPC servlet with the user name in the HTTP session, as the portal puts it there. */
public class PortalUserExchanger extends InformationExchangerImpl {
	private static final long serialVersionUID = 1L;

	@Override
	protected void onBeforeRequestDeserialized(String serializedRequest) {
		getThreadLocalRequest().getSession().setAttribute("username", "test.user");
	}
}
