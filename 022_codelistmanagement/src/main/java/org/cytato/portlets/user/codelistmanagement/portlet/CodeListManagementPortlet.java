/*
 * Renders the portlet's view mode: each render request first sets the scope context through
 * ScopeHelper, then includes the view JSP into the response.
 */
package org.cytato.portlets.user.codelistmanagement.portlet;

import java.io.IOException;

import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.apache.log4j.Logger;
import org.cytato.portal.custom.scopemanager.scopehelper.ScopeHelper;

public class CodeListManagementPortlet extends GenericPortlet{

	/**
	 * The trace messages below only appear when trace level is enabled for this class.
	 */
	protected Logger logger = Logger.getLogger(CodeListManagementPortlet.class);
 
	public static final String JSP_FOLDER = "/WEB-INF/jsp/";

	public static final String VIEW_JSP = JSP_FOLDER + "CodeListManagementPortlet_view.jsp";

	public void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException {
		logger.trace("TSPortlet loading from JSP: " + VIEW_JSP);
		logger.trace("setting context using ScopeHelper");
		ScopeHelper.setContext(request, "username");
		logger.trace("passing to the render");
		// Resolves to /WEB-INF/jsp/CodeListManagementPortlet_view.jsp; include writes the JSP's
		// output into this response.
		PortletRequestDispatcher rd = getPortletContext().getRequestDispatcher(VIEW_JSP);            
		rd.include(request, response);			
	}

}
