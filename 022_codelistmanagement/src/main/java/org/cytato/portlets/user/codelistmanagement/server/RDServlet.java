/*
 * Picks a data source by dataType, gets its rows as JSON and writes them as UTF-8. The code list
 * is taken from the open curation's cache when present, so the list opened by getCodeListColumns
 * is reused; otherwise it is opened through the backend for this request only. Sorting, ordering
 * and paging come from CurationServlet's helpers.
 */
package org.cytato.portlets.user.codelistmanagement.server;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonNode;
import org.cytato.portlets.user.codelistinterface.codelist.CodeListServiceInterface;
import org.cytato.portlets.user.codelistmanagement.client.util.RDType;
import org.cytato.portlets.user.codelistmanagement.server.backend.CodeListBackend;
import org.cytato.portlets.user.codelistmanagement.server.backend.CodeListBackendFactory;
import org.cytato.portlets.user.codelistmanagement.server.curation.Curation;
import org.cytato.portlets.user.codelistmanagement.server.util.SessionUtil;

/**
 * Serves reference data as JSON: the codes of the open curation (CURATION_CODE_COLUMN_VALUES) or the rows of
 * a code list (EXTERNAL_CODELIST_VALUES, codeListId), paged and sorted as TSServlet; with searchTerm and
 * fields[] only the rows where one of the fields contains the term, ignoring case.
 */
public class RDServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger(RDServlet.class);

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doGet(req, resp);
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		int start = Integer.parseInt(request.getParameter("start"));
		int limit = Integer.parseInt(request.getParameter("limit"));
		final String term = request.getParameter("searchTerm");
		final String fields = request.getParameter("fields[]");
		// A search needs both a term and a non-empty fields[] value; otherwise the backend pages
		// the data itself.
		boolean search = term != null && fields != null && !fields.isEmpty();
		// With a search, every row is fetched from 0, and filter applies start and limit after
		// matching, so total_count counts only the matches.
		int from = search ? 0 : start, count = search ? Integer.MAX_VALUE : limit;
		try {
			Curation curation = SessionUtil.getOpenCuration(SessionUtil.getASLSession(request.getSession()));
			String json;
			// RDType.valueOf throws for a missing or unknown dataType; inside the try that becomes
			// a 500 response.
			if (RDType.valueOf(request.getParameter("dataType")) == RDType.CURATION_CODE_COLUMN_VALUES) {
				if (curation == null)
					throw new Exception("No open curation found in session");
				json = curation.getServiceInterface().getCodeAsJson(from, count, CurationServlet.sort(request), CurationServlet.order(request));
			} else {
				String codeListId = request.getParameter("codeListId");
				// Without an open curation there is no cache, so the code list is opened from the
				// backend; a list opened here is not added to the cache.
				CodeListServiceInterface codeList = curation == null ? null : curation.getCodeListServiceInterfacesCache().get(codeListId);
				if (codeList == null) {
					CodeListBackend backend = CodeListBackendFactory.getInstance().getBackend();
					codeList = backend.getCodeListManager(backend.getSessionManager().getSession(request.getSession())).open(codeListId);
				}
				json = codeList.getDataAsJson(from, count, CurationServlet.sort(request), CurationServlet.order(request));
			}
			if (search)
				json = CurationServlet.filter(json, new CurationServlet.RowFilter() {
					public boolean keep(JsonNode row) {
						// fields[] is read as one comma-separated value. For example, fields[]
						// "code,label" with searchTerm "AB" keeps a row whose label is "xaby",
						// since both sides are lower-cased.
						for (String field : fields.split(","))
							if (row.path(field).asText().toLowerCase().contains(term.toLowerCase()))
								return true;
						return false;
					}
				}, start, limit);
			response.getOutputStream().write(json.getBytes("UTF-8"));
		} catch (Exception e) {
			logger.error("Error getting the reference data", e);
			response.sendError(500, "An error occurred retrieving the reference data: " + e.getMessage());
		}
	}
}
