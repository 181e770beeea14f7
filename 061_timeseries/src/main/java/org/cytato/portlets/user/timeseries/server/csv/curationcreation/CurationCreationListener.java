/*
 * Runs on its own thread and tracks a curation being created by the service while it updates the
 * shared CurationCreationStatus that other code polls. Progress is first estimated from elapsed
 * time alone. The service is only asked for the real state once that estimate passes 60 percent. A
 * Close answer marks the status terminated and complete and records the start in the access log.
 * An Error answer, any exception while checking, or an interrupt ends the loop; an Error answer or
 * an exception also marks the status failed.
 */
package org.cytato.portlets.user.timeseries.server.csv.curationcreation;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.contentmanagement.timeseriesservice.calls.curation.CurationServiceCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Status;
import org.cytato.portlets.user.timeseries.client.curation.CurationCreationStatus;
import org.cytato.portlets.user.timeseries.server.accesslog.AccessLogUtil;

public class CurationCreationListener implements Runnable {

	/**
	 * Serves two roles: the assumed number of lines processed per millisecond, and the pause in
	 * milliseconds between polls.
	 */
	protected final long LINE4MSEC = 500;

	protected static Logger logger = Logger.getLogger(CurationCreationListener.class);

	static {
		logger.setLevel(Level.ALL);
	}

	protected CurationServiceCall serviceCall;
	protected CurationCreationStatus status;
	protected ASLSession session;
	protected String curationTitle;

	public CurationCreationListener(ASLSession session, CurationServiceCall serviceCall, CurationCreationStatus status, String curationTitle) {
		this.session = session;
		this.serviceCall = serviceCall;
		this.status = status;
		this.curationTitle = curationTitle;
	}

	@Override
	public void run() {

		logger.trace("Starting creation listening, lines to process " + status.getTotalProgress() + ", extimated L4S: " + LINE4MSEC);

		long startTime = System.currentTimeMillis();
		boolean terminated = false;
		while (!terminated) {
			try {
				long elapsedTime = System.currentTimeMillis() - startTime;
				// Estimate capped at the total; for example, with 1,000,000 lines, 1000 ms gives
				// 500,000 lines.
				long processedLines = Math.min(elapsedTime * LINE4MSEC, status.getTotalProgress());
				// The product and quotient are whole numbers, so the percentage is truncated
				// before it becomes a double; an empty total gives 0.
				double percent = status.getTotalProgress()>0?(processedLines * 100) / status.getTotalProgress():0.0;
				status.setPartialProgress(processedLines);
				logger.trace("extimated processed lines " + processedLines + ", percentage: " + percent + "%, elapsed time: " + elapsedTime);
				// The service is only polled after the estimate exceeds 60 percent; for 1,000,000
				// lines that first happens at 1220 ms, when 610,000 lines give 61 percent.
				if (percent>60) {
					Status state = serviceCall.isUnderInitialization();
					logger.trace("curation state " + state.getValue());
					terminated = state.equals(Status.Close) || state.equals(Status.Error);
					if (state.equals(Status.Close)) {
						status.setTerminated(true);
						status.setPartialProgress(status.getTotalProgress());
						terminated = true;
						// elapsedTime is at least 1 here, because a percentage above 60 needs a
						// positive estimate, and that needs positive elapsed time.
						long l4ms = status.getTotalProgress() / elapsedTime;
						logger.trace("L4MS: "+ l4ms);
						// A measured rate higher than the estimate means the estimate never
						// reached 100 percent, so a different LINE4MSEC is suggested.
						if (percent<100)
							logger.warn("current LINE4MSEC: " + LINE4MSEC + "set it to " + l4ms);
						AccessLogUtil.logCurationStarted(session, curationTitle);
					} else if (state.equals(Status.Error)) {
						status.setFailed("Failed on service side");
						terminated = true;
					}
				}
			} catch (Exception e) {
				// Any failure while checking, including one from the service call, ends the
				// listener and marks the status failed.
				logger.error("Error updating the curation creation state", e);
				status.setFailed("Error updating the curation creation state");
				terminated = true;
			}

			// wait
			try {
				// The loop still sleeps once after it terminates. An interrupt stops the loop.
				Thread.sleep(LINE4MSEC);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				terminated = true;
			}
		}
	}

}
