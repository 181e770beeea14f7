package org.cytato.portlets.user.warmanagementportlet.portlet;

import java.io.IOException;

import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.apache.log4j.Logger;
import org.cytato.portal.custom.scopemanager.scopehelper.ScopeHelper;

/**
 * Portlet implementation class WarManagementPortlet
 */
public class WarManagementPortlet extends GenericPortlet {

	protected Logger logger = Logger.getLogger(WarManagementPortlet.class);

	public static final String JSP_FOLDER = "/WEB-INF/jsp/";    // JSP folder name

	public static final String VIEW_JSP = JSP_FOLDER + "WarManagementPortlet_view.jsp";  // JSP file name to be rendered on the view mode

	/**
	 * @see javax.portlet.Portlet#render(RenderRequest, RenderResponse)
	 */

	public void doView(RenderRequest request, RenderResponse response)
			throws PortletException, IOException {


		logger.trace("WarManagementPortlet loading from JSP: " + VIEW_JSP);
		logger.trace("setting context using ScopeHelper");
		ScopeHelper.setContext(request);
		logger.trace("passing to the render");
		// includes the view mode page.
		PortletRequestDispatcher rd =
				getPortletContext().getRequestDispatcher(VIEW_JSP);

		rd.include(request, response);
	}
}
