/*
 * Portlet that renders the harvester settings page by forwarding each view request to a single
 * JSP; action requests are accepted and change nothing.
 */
package org.cytato.portlets.admin.harvestersettingsmanager.portlet;

import java.io.IOException;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.cytato.portal.custom.scopemanager.scopehelper.ScopeHelper;

public class HarvesterSettingsManagerPortlet extends GenericPortlet {
	
	public static final String JSP_FOLDER = "/WEB-INF/jsp";
	public static final String VIEW_JSP   = JSP_FOLDER + "/HarvesterSettingsManager_view.jsp";

	@Override
	public void doView(RenderRequest request, RenderResponse response)
			throws PortletException, IOException {
		// Called before the include, so whatever it takes from this request is in place while the
		// JSP renders.
		ScopeHelper.setContext(request);
		try {
			response.setContentType("text/html;charset=UTF-8");
			getPortletContext().getRequestDispatcher(VIEW_JSP).include(request, response);
		}catch (Exception e) {
			e.printStackTrace();
			// Any include failure reaches the portal container as a PortletException.
			throw new PortletException(e);
		}
	}
	
	public void processAction(ActionRequest request, ActionResponse response) throws PortletException, IOException {
	}

}
