/*
 * Each request reads the session's scope to get that scope's code-list storage, parses the paging,
 * sort and search parameters, and runs exactly one storage query chosen by the data type. The JSON
 * comes entirely from the storage; this servlet only routes the request and writes the result as
 * UTF-8. Any error, such as an unknown dataType, a missing start or limit, or a storage failure,
 * is logged and answered with 500 and its message.
 */
package org.cytato.portlets.user.timeseries.server;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.portlets.user.timeseries.client.util.RDServletUrlParameters;
import org.cytato.portlets.user.timeseries.client.util.RDType;
import org.cytato.portlets.user.timeseries.server.codelist.DataOrder;
import org.cytato.portlets.user.timeseries.server.codelist.DataSourceFactory;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.CodeListStorage;
import org.cytato.portlets.user.timeseries.server.util.SessionUtil;

/**
 * Pages reference data (the code lists of the store) as JSON at response.value.items/total_count/version:
 * dataType RD_VALUES or GUESSER_VALUES (the values of codeListId, searched with searchTerm over fields[]),
 * USER_SELECTION_VALUES (the user's selection of them) or GROUP_VALUES (those under groupValue of the parent code list
 * groupId); start, limit, sort, dir.
 */
public class RDServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger(RDServlet.class);

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		doPost(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String json;
		try {
			ASLSession session = SessionUtil.getASLSession(request.getSession());
			CodeListStorage storage = DataSourceFactory.getInstance().getDataSource(CYTATOScope.getScope(session.getScope())).getStorage();
			// Enum valueOf throws on a null or unknown name, so dataType is required; the catch
			// reports that as a 500.
			RDType type = RDType.valueOf(request.getParameter(RDServletUrlParameters.DATA_TYPE));
			String codeListId = request.getParameter(RDServletUrlParameters.CODE_LIST_ID);
			int start = Integer.parseInt(request.getParameter(RDServletUrlParameters.START));
			int limit = Integer.parseInt(request.getParameter(RDServletUrlParameters.LIMIT));
			String sort = request.getParameter(RDServletUrlParameters.SORT);
			// Only exactly "DESC" sorts descending; any other value or none sorts ascending.
			DataOrder order = "DESC".equals(request.getParameter(RDServletUrlParameters.DIR)) ? DataOrder.DESC : DataOrder.ASC;
			String searchTerm = request.getParameter(RDServletUrlParameters.SEARCH_TERM);
			// The fields are a comma-separated list, split only in the default branch.
			String fields = request.getParameter(RDServletUrlParameters.SEARCH_FIELDS);
			switch (type) {
			case USER_SELECTION_VALUES:
				// The selection is looked up by the session's user name, so each user pages only
				// their own selected values.
				json = storage.getUserSelectedDataAsJSon(session.getUsername(), codeListId, start, limit, sort, order);
				break;
			case GROUP_VALUES:
				// GROUP_ID and GROUP_VALUE are read only in this branch; the other types ignore
				// them.
				json = storage.getCodeListDataAsJsonFromParentCode(codeListId, request.getParameter(RDServletUrlParameters.GROUP_ID), request.getParameter(RDServletUrlParameters.GROUP_VALUE), start, limit, sort, order);
				break;
			// RD_VALUES, GUESSER_VALUES and any other type come here.
			default:
				// The search form is used only when both a term and a non-empty field list are
				// given; for example "name,code" is passed as two fields, and otherwise the plain
				// unfiltered page is returned.
				json = searchTerm == null || fields == null || fields.isEmpty() ? storage.getCodeListDataAsJson(codeListId, start, limit, sort, order)
						: storage.getCodeListDataAsJson(codeListId, start, limit, sort, order, searchTerm, fields.split(","));
			}
		} catch (Exception e) {
			logger.error("Error getting the reference data", e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Error getting the reference data: " + e.getMessage());
			return;
		}
		// The content type and body are written only after the query succeeded, so an error never
		// leaves part of a JSON body before the 500.
		response.setContentType("application/json");
		response.getOutputStream().write(json.getBytes("UTF-8"));
	}
}
