/*
 * Returns one page of rows from the time series open in the caller's session, as JSON for a paged
 * grid. It reads the paging values "start" and "limit" and the sorting values "sort" and "dir". It
 * then gets the session through SessionUtil and asks the open TimeSeries' service call for the
 * data with a Limit and an Order. A failed session lookup, no open series or a service error each
 * send a 500 with a message. GET and POST behave the same.
 */
package org.cytato.portlets.user.timeseries.server;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Limit;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Order;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.OrderType;
import org.cytato.portlets.user.timeseries.server.timeseries.TimeSeries;
import org.cytato.portlets.user.timeseries.server.util.SessionUtil;

public class TSServlet extends HttpServlet {

	protected static Logger logger = Logger.getLogger(TSServlet.class);

	private static final long serialVersionUID = -4197748678713054285L;

	static {
		// set a console appender by default
		ConsoleAppender ca = new ConsoleAppender(new SimpleLayout());
		ca.setThreshold(Level.ALL);
		ca.activateOptions();
		logger.addAppender(ca);
		logger.setLevel(Level.ALL);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		handleRequest(req, resp);
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {

		handleRequest(req, resp);
	}

	protected void handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		logger.trace("TSServlet handleRequest");
		String dir = request.getParameter("dir");

		logger.trace("dir: " + dir);

		String sort = request.getParameter("sort");

		logger.trace("sort: " + sort);

		// Both paging values are parsed as integers before any session work. For example, start=50
		// and limit=25 ask for 25 rows beginning at offset 50.
		int start = Integer.parseInt(request.getParameter("start"));

		logger.trace("start: " + start);

		int limit = Integer.parseInt(request.getParameter("limit"));

		logger.trace("limit: " + limit);

		ASLSession session = null;

		try {
			session = SessionUtil.getASLSession(request.getSession());
		} catch (Exception e) {
			logger.error("Error getting the user session", e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"Error getting the user session: " + e.getMessage());
			return;
		}

		// The series must already have been opened and stored in this session by other code.
		// Otherwise the request fails just below.
		TimeSeries ts = SessionUtil.getOpenTS(session);

		if (ts == null) {
			logger.error("No open TS found");

			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"No open TimeSeries found in session");
			return;
		}

		// The sort field "id" becomes null, so the Order is built without a field name for that
		// column.
		if (sort.equals("id"))
			sort = null;

		// Ascending is the default, so any dir other than exactly "DESC" gives ascending order.
		// For example, "desc" in lower case stays Ascending.
		OrderType order = OrderType.Ascending;

		if (dir.equals("ASC"))
			order = OrderType.Ascending;

		if (dir.equals("DESC"))
			order = OrderType.Descending;

		String json;

		try {
			logger.trace("start: " + start + " limit: " + limit
					+ " field: " + sort + " order: " + order);

			// The elapsed time is used only for the trace log.
			long startTime = System.currentTimeMillis();

			json = ts.getServiceCall().getAllDataAsJSon(
					new Limit(start, limit), new Order(sort, order));

			logger.trace("query time: "
					+ (System.currentTimeMillis() - startTime) + " ms");

		} catch (Exception e) {
			logger.error("Error getting data from TS service", e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"An error occurred retrieving the data from the service: "
							+ e.getMessage());
			return;
		}

		// The JSON string is encoded with the platform default charset.
		response.getOutputStream().write(json.getBytes());

		response.setStatus(HttpServletResponse.SC_OK);

		logger.trace("Response sent");
	}
}
