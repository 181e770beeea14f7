/*
 * Renders the portlet's view by setting a scope context on the request and then including a JSP.
 */
package org.cytato.portlets.admin.taskmanager.server.portlet;

import java.io.IOException;

import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.cytato.portal.custom.scopemanager.scopehelper.ScopeHelper;

public class TaskManager extends GenericPortlet {

	@Override
	public void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException {

		// Called before the include, so it runs ahead of the JSP rendering for this request.
		ScopeHelper.setContext(request, "username");

		PortletRequestDispatcher rd = getPortletContext().getRequestDispatcher("/WEB-INF/jsp/TaskManager_view.jsp");

		// The include writes the JSP's output into this portlet's render response.
		rd.include(request, response);	
		
	}
}
