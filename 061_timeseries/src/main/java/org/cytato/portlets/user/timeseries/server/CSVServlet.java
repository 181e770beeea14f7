/*
 * Serves grid pages of the CSV that is open in the session. The base servlet parses the paging and
 * sorting parameters, and this class passes them to the CSV's service call, which builds the JSON.
 */
package org.cytato.portlets.user.timeseries.server;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Limit;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Order;
import org.cytato.portlets.user.timeseries.server.csv.CSV;
import org.cytato.portlets.user.timeseries.server.util.SessionUtil;

/**
 * Pages the rows of the open CSV as JSON.
 */
public class CSVServlet extends GridServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected String getData(ASLSession session, Limit limit, Order order) throws Exception {
		CSV csv = SessionUtil.getOpenCSV(session);
		// With no CSV open, this exception reaches the base servlet, which answers 500 with this
		// message.
		if (csv == null)
			throw new Exception("No CSV open");
		return csv.getServiceCall().getDataAsJson(limit, order);
	}
}
