/*
 * Gives the data grid one page of the open CSV. The offset and page size come from the start and
 * limit parameters, the CSV comes from the ASL session where openCSV put it, and the backend's
 * JSON for that page is written out. POST requests are handled as GET.
 */
package org.cytato.portlets.user.codelistmanagement.server;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.cytato.portlets.user.codelistmanagement.server.csv.CSV;
import org.cytato.portlets.user.codelistmanagement.server.util.SessionUtil;

/**
 * Serves the rows of the open CSV as JSON, from start, limit rows.
 */
public class CSVServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger(CSVServlet.class);

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doGet(req, resp);
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// A missing or non-numeric start or limit throws NumberFormatException before the session
		// is looked up.
		int start = Integer.parseInt(request.getParameter("start"));
		int limit = Integer.parseInt(request.getParameter("limit"));
		CSV csv;
		try {
			csv = (CSV) SessionUtil.getASLSession(request.getSession()).getAttribute(CSVServiceImpl.OPEN_CSV_ATTRIBUTE);
		} catch (Exception e) {
			logger.error("Error getting the user session", e);
			response.sendError(500, "Error getting the user session: " + e.getMessage());
			return;
		}
		// Answers 500 when no CSV is open, because openCSV has not run or closeCSV has cleared it.
		if (csv == null) {
			response.sendError(500, "No open CSV found in session");
			return;
		}
		try {
			// No content type is set; the body is the backend's JSON text unchanged, encoded as
			// UTF-8.
			response.getOutputStream().write(csv.getServiceInterface().getDataAsJson(start, limit).getBytes("UTF-8"));
		} catch (Exception e) {
			logger.error("Error getting the CSV data", e);
			response.sendError(500, "An error occurred retrieving the data from the service: " + e.getMessage());
		}
	}
}
