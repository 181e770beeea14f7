/*
 * Stand-in for the portal's scope helper: puts the scope that the portal keeps in the session (attribute
 * "scope", application scope) into the user's ASLSession.
 */
package org.cytato.portal.custom.scopemanager.scopehelper;

import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;

import org.cytato.application.framework.core.session.SessionManager;

public class ScopeHelper {

	public static void setContext(PortletRequest request) {
		setContext(request, "username");
	}

	public static void setContext(PortletRequest request, String usernameAttribute) {
		PortletSession session = request.getPortletSession();
		String username = (String) session.getAttribute(usernameAttribute, PortletSession.APPLICATION_SCOPE);
		String scope = (String) session.getAttribute("scope", PortletSession.APPLICATION_SCOPE);
		if (username != null && scope != null)
			SessionManager.getInstance().getASLSession(session.getId(), username).setScope(scope);
	}
}
