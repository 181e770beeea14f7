package org.cytato.portlets.admin.geoindexportlet.gwt.server;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Test support: LookupServiceImpl as the GWT test shell serves it, for the portal's signed-in user (set by the portal's filter in the program). */
public class SignedInLookupServiceImpl extends LookupServiceImpl {

	private static final long serialVersionUID = 1L;

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		req.getSession().setAttribute("username", "test.user");
		super.service(req, resp);
	}
}
