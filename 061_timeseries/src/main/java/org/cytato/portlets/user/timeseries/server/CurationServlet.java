package org.cytato.portlets.user.timeseries.server;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Limit;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Order;
import org.cytato.portlets.user.timeseries.client.curation.CurationMode;
import org.cytato.portlets.user.timeseries.server.curation.Curation;
import org.cytato.portlets.user.timeseries.server.util.SessionUtil;

/**
 * Pages the rows of the open curation as JSON; in error edit with "show only errors", only the wrong rows ("count" is
 * 1 on a wrong row).
 */
public class CurationServlet extends GridServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected String getData(ASLSession session, Limit limit, Order order) throws Exception {
		Curation curation = SessionUtil.getOpenCuration(session);
		if (curation == null)
			throw new Exception("No curation open");
		return curation.getServiceCall().getDataAsJson(limit, order, curation.getMode() == CurationMode.ERROR_EDIT && curation.isShowOnlyErrors());
	}
}
