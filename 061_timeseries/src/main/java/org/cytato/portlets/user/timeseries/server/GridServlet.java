/*
 * Both GET and POST turn the sort, dir, start and limit parameters into an Order and a Limit. They
 * then ask the subclass's getData for a page of the session's open item and write it as UTF-8
 * JSON. Any failure becomes a 500 carrying the exception message, including a missing or
 * non-numeric start or limit.
 */
package org.cytato.portlets.user.timeseries.server;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Limit;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Order;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.OrderType;
import org.cytato.portlets.user.timeseries.server.util.SessionUtil;

/**
 * Base of the servlets that page the open item's rows as JSON: parameters start, limit, sort (a column id; "id" or
 * none for row order) and dir (ASC/DESC); 500 when nothing is open.
 */
public abstract class GridServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger(GridServlet.class);

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		doPost(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String sort = request.getParameter("sort");
		// An absent sort or "id" gives a null column, meaning row order; any dir except exactly
		// "DESC" (for example "desc" or none) gives ascending.
		Order order = new Order(sort == null || sort.equals("id") ? null : sort, "DESC".equals(request.getParameter("dir")) ? OrderType.Descending : OrderType.Ascending);
		String json;
		try {
			// Integer.parseInt throws on a null or non-numeric value, so start and limit are both
			// required; the catch turns that into a 500.
			Limit limit = new Limit(Integer.parseInt(request.getParameter("start")), Integer.parseInt(request.getParameter("limit")));
			json = getData(SessionUtil.getASLSession(request.getSession()), limit, order);
		} catch (Exception e) {
			logger.error("Error getting the data", e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Error getting the data: " + e.getMessage());
			return;
		}
		response.setContentType("application/json");
		response.getOutputStream().write(json.getBytes("UTF-8"));
	}

	/**
	 * Subclasses return the whole JSON text or throw; the message of what they throw is appended
	 * to the 500 response.
	 */
	protected abstract String getData(ASLSession session, Limit limit, Order order) throws Exception;
}
