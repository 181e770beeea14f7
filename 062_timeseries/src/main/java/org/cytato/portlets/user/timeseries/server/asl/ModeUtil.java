/*
 * Asks the time series service which mode it runs in and turns the answer into a PortletMode name
 * for the client. A VTI service maps to VTI; any other mode, and any exception along the way,
 * falls back to TIME_SERIES.
 */
package org.cytato.portlets.user.timeseries.server.asl;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.common.clients.ClientRuntime;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.contentmanagement.timeseriesservice.calls.timeseries.TimeSeriesFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.ServiceMode;
import org.cytato.portlets.user.timeseries.client.PortletMode;
import org.cytato.portlets.user.timeseries.server.util.SessionUtil;

/**
 * Util to manage the service mode Time Series / VTI
 */
public class ModeUtil {

	protected static Logger logger = Logger.getLogger(ModeUtil.class);

	/**
	 * @param session
	 *            the HTTP Session
	 * @return the service mode Time Series / VTI
	 */
	public static String getMode(HttpSession session) {
		try {
			// The client runtime is started before the session lookup and the factory call on
			// every invocation.
			ClientRuntime.start();
			ASLSession aslSession = SessionUtil.getASLSession(session);
			TimeSeriesFactoryCall call = ASLTimeSeriesExtension
					.getTimeSeriesFactory(CYTATOScope.getScope(aslSession
							.getScope()));
			ServiceMode mode = call.getServiceProperties().getServiceMode();
			PortletMode portletMode = PortletMode.TIME_SERIES;
			// Only an exact VTI match switches the mode away from the TIME_SERIES default.
			if (mode.equals(ServiceMode.VTI)) {
				portletMode = PortletMode.VTI;
			}

			return portletMode.toString();
		} catch (Exception e) {
			logger.error("Error retrieving the ServiceMode", e);
			// Errors are logged but not thrown, so callers always receive a mode name.
			return PortletMode.TIME_SERIES.toString();
		}
	}

}
