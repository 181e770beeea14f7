/* Stand-in for the maker's portal context: the current scope is the one the portal keeps in the session ("scope"). */
package org.cytato.common.portal;

import javax.servlet.http.HttpServletRequest;

public class PortalContext {

	private static final PortalContext INSTANCE = new PortalContext();

	public static PortalContext getConfiguration() {
		return INSTANCE;
	}

	public String getCurrentScope(HttpServletRequest request) {
		return (String) request.getSession().getAttribute("scope");
	}
}
