/*
 * Polls the time series service call every half second until it reports Close or Error. On Close
 * it marks the shared status terminated, raises its partial progress to the total and writes an
 * access log entry: a closed curation when fromCuration is set, otherwise a saved series. On
 * Error, or on any exception from the call or the sleep, it marks the status failed and returns.
 */
package org.cytato.portlets.user.timeseries.server.curation;

import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.contentmanagement.timeseriesservice.calls.timeseries.TimeSeriesServiceCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Status;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesCreationStatus;
import org.cytato.portlets.user.timeseries.server.accesslog.AccessLogUtil;

/**
 * Follows the creation of a time series on the service, updating its status; logs it when done.
 */
public class TimeSeriesCreationListener implements Runnable {

	protected static Logger logger = Logger.getLogger(TimeSeriesCreationListener.class);

	protected ASLSession session;
	protected TimeSeriesServiceCall serviceCall;
	protected TimeSeriesCreationStatus status;
	protected String title;
	protected boolean fromCuration;

	/** fromCuration: the series closes a curation (else it saves a series). */
	public TimeSeriesCreationListener(ASLSession session, TimeSeriesServiceCall serviceCall, TimeSeriesCreationStatus status, String title, boolean fromCuration) {
		this.session = session;
		this.serviceCall = serviceCall;
		this.status = status;
		this.title = title;
		this.fromCuration = fromCuration;
	}

	@Override
	public void run() {
		try {
			while (true) {
				Status state = serviceCall.getCreationStatus();
				if (state == Status.Close) {
					status.setTerminated(true);
					// Partial progress is set to the total so that the two match once the creation
					// has ended.
					status.setPartialProgress(status.getTotalProgress());
					if (fromCuration)
						AccessLogUtil.logCurationClosed(session, title);
					else
						AccessLogUtil.logTimeSeriesSaved(session, title);
					return;
				}
				if (state == Status.Error) {
					status.setFailed("Failed on service side");
					return;
				}
				Thread.sleep(500);
			}
		} catch (Exception e) {
			logger.error("Error following the time series creation", e);
			status.setFailed(e.getMessage());
		}
	}
}
