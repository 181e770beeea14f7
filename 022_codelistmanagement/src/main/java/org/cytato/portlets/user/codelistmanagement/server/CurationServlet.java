/*
 * Reads the open curation from the user's ASL session and writes one page of its rows as UTF-8
 * JSON. Normally the backend does the paging. When error filtering is on, every row is fetched and
 * filter pages them in memory, so total_count reflects only the kept rows. order, sort and filter
 * are static so RDServlet reuses them for its reference data.
 */
package org.cytato.portlets.user.codelistmanagement.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.cytato.portlets.user.codelistinterface.common.Order;
import org.cytato.portlets.user.codelistmanagement.client.curation.CurationMode;
import org.cytato.portlets.user.codelistmanagement.server.curation.Curation;
import org.cytato.portlets.user.codelistmanagement.server.util.SessionUtil;

/**
 * Serves the rows of the open curation as JSON, with TSServlet's parameters (start, limit, sort, dir). In an
 * error edit session that shows only the errors, only the rows whose count of matches is not 1 are served.
 */
public class CurationServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger(CurationServlet.class);

	/** A filter of the JSON rows. */
	public interface RowFilter {
		/**
		 * Used here to keep rows whose count is not 1, and by RDServlet for its text search; keep
		 * sees each element of the items array in order.
		 */
		boolean keep(JsonNode row);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// POST takes the same parameters and gives the same answer as GET.
		doGet(req, resp);
	}

	public static Order order(HttpServletRequest request) {
		// Only the exact string DESC gives descending order; a missing dir, or "desc" in lower
		// case, sorts ascending.
		return "DESC".equals(request.getParameter("dir")) ? Order.DESCENDENT : Order.ASCENDENT;
	}

	public static String sort(HttpServletRequest request) {
		String sort = request.getParameter("sort");
		// A null sort column goes to the backend both when no sort is asked and when the client
		// sorts by id.
		return sort == null || sort.equals("id") ? null : sort;
	}

	/** Keeps the rows that pass the filter and pages them from start, limit rows. */
	public static String filter(String json, RowFilter filter, int start, int limit) throws IOException {
		ObjectMapper mapper = new ObjectMapper();
		JsonNode root = mapper.readTree(json);
		// The input must hold an object at response.value; otherwise path yields a missing node
		// and the cast fails with ClassCastException.
		ObjectNode value = (ObjectNode) root.path("response").path("value");
		List<JsonNode> kept = new ArrayList<JsonNode>();
		for (JsonNode row : value.path("items"))
			if (filter.keep(row))
				kept.add(row);
		// putArray replaces the old items array, so the response holds only the page.
		ArrayNode items = value.putArray("items");
		// For example, 25 kept rows with start 20 and limit 10 give rows 20 to 24; a start of 25
		// or more gives an empty page.
		for (int i = start; i < Math.min(kept.size(), start + limit); i++)
			items.add(kept.get(i));
		// total_count is the number of kept rows before paging, 25 in the example above, so the
		// client can page through the filtered set.
		value.put("total_count", kept.size());
		return mapper.writeValueAsString(root);
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// start and limit are required integers parsed before any try, so a missing or bad value
		// fails the request with NumberFormatException rather than the 500 responses below.
		int start = Integer.parseInt(request.getParameter("start"));
		int limit = Integer.parseInt(request.getParameter("limit"));
		Curation curation;
		try {
			curation = SessionUtil.getOpenCuration(SessionUtil.getASLSession(request.getSession()));
		} catch (Exception e) {
			logger.error("Error getting the user session", e);
			response.sendError(500, "Error getting the user session: " + e.getMessage());
			return;
		}
		if (curation == null) {
			response.sendError(500, "No open curation found in session");
			return;
		}
		try {
			String json;
			// Only in error edit mode with show-only-errors does the servlet fetch all rows from 0
			// with Integer.MAX_VALUE and page them itself; rows with a count of 0, or of 2 and
			// more, are kept.
			if (curation.getMode() == CurationMode.ERROR_EDIT && curation.isShowOnlyErrors())
				json = filter(curation.getServiceInterface().getDataAsJson(0, Integer.MAX_VALUE, sort(request), order(request)), new RowFilter() {
					public boolean keep(JsonNode row) {
						return row.path("count").asInt() != 1;
					}
				}, start, limit);
			else
				json = curation.getServiceInterface().getDataAsJson(start, limit, sort(request), order(request));
			response.getOutputStream().write(json.getBytes("UTF-8"));
		} catch (Exception e) {
			logger.error("Error getting the curation data", e);
			response.sendError(500, "An error occurred retrieving the data from the service: " + e.getMessage());
		}
	}
}
