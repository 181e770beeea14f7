/*
 * Portlet whose view phase stores the request in ScopeHelper's context and then renders
 * om_view.jsp. Action requests are accepted and do nothing.
 */
package org.cytato.portlets.user.occurrencemanagement.server.portlet;

import java.io.IOException;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.cytato.portal.custom.scopemanager.scopehelper.ScopeHelper;

/**
 * The Class OMPortlet.
 */
public class OMPortlet extends GenericPortlet {


	@Override
	public void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException {

		System.out.println("OM Portlet");
		// The context is set from this request before the JSP is included, so it is already in
		// place when the page runs.
		ScopeHelper.setContext(request);

		PortletRequestDispatcher dispatcher =
		getPortletContext().getRequestDispatcher("/WEB-INF/jsp/om_view.jsp");
		dispatcher.include(request, response);


	}



	@Override
	public void processAction(ActionRequest request, ActionResponse response) throws PortletException, IOException {



	}
}
