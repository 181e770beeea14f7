package org.cytato.portlets.user.codelistmanagement.server.curation;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cytato.portlets.user.codelistinterface.codelist.CodeListCreationState;
import org.cytato.portlets.user.codelistinterface.codelist.CodeListServiceInterface;
import org.cytato.portlets.user.codelistmanagement.client.ts.CodeListCreationStatus;

/**
 * The Class CodeListCreationListener.
 */
public class CodeListCreationListener implements Runnable {

	/** The logger. */
	protected static Logger logger = Logger.getLogger(CodeListCreationListener.class);

	static {
		// Level.ALL is forced on this class logger so the trace lines below appear whatever level
		// is configured.
		logger.setLevel(Level.ALL);
	}

	/** The Constant LINE4MSEC. */
	protected final long LINE4MSEC = 400;

	/** The service call. */
	protected CodeListServiceInterface serviceCall;

	/** The status. */
	protected CodeListCreationStatus status;

	/** The ts title. */
	protected String tsTitle;

	/** The close curation. */
	protected boolean closeCuration;

	/**
	 * Instantiates a new code list creation listener.
	 *
	 * @param serviceCall
	 *            the service call
	 * @param status
	 *            the status
	 * @param tsTitle
	 *            the ts title
	 * @param closeCuration
	 *            the close curation
	 */
	public CodeListCreationListener(CodeListServiceInterface serviceCall, CodeListCreationStatus status, String tsTitle, boolean closeCuration) {

		this.serviceCall = serviceCall;
		this.status = status;
		this.tsTitle = tsTitle;
		this.closeCuration = closeCuration;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {

		long startTime = System.currentTimeMillis();
		boolean terminated = false;

		logger.trace("Starting creation listening, lines to process " + status.getTotalProgress() + ", extimated L4S: " + LINE4MSEC);
		while (!terminated) {

			try {

				long elapsedTime = System.currentTimeMillis() - startTime;

				// estimated progress based on an assumed lines-per-millisecond rate
				long processedLines = Math.min(elapsedTime * LINE4MSEC, status.getTotalProgress());

				// The long division happens before widening, so percent is whole. With 100,000
				// lines, 60,000 estimated gives 60, which does not yet trigger a poll.
				double percent = status.getTotalProgress() > 0 ? processedLines * 100 / status.getTotalProgress() : 100;

				status.setPartialProgress(processedLines);

				logger.trace("extimated processed lines " + processedLines + ", percentage: " + percent + "%, elapsed time: " + elapsedTime);

				// With 400 lines per ms and 100,000 lines, 60% passes after 150 ms. Because of the
				// 500 ms sleep, the first poll comes on the second pass, at about 500 ms.
				if (percent > 60) {

					CodeListCreationState state = serviceCall.getCreationState();
					logger.trace("curation state " + state);

					// Both end states set terminated here; the assignments in the branches below
					// repeat it.
					terminated = state == CodeListCreationState.COMPLETE || state == CodeListCreationState.FAILED;

					if (state == CodeListCreationState.COMPLETE) {

						status.setTerminated(true);
						status.setPartialProgress(status.getTotalProgress());
						terminated = true;

						logger.trace("elapsedTime: " + elapsedTime + " lines: " + status.getTotalProgress());
						// elapsedTime can be 0 when there are no lines, so the divisor is kept at
						// least 1.
						long l4ms = status.getTotalProgress() / Math.max(1, elapsedTime);
						logger.trace("L4MS: " + l4ms);
						// Completing below 100% means the real rate beat LINE4MSEC, so the warning
						// offers the measured one.
						if (percent < 100)
							logger.warn("current LINE4MSEC: " + LINE4MSEC + " set it to " + l4ms);

					} else if (state == CodeListCreationState.FAILED) {

						status.setFailed("Failed on service side");
						terminated = true;
					}

				}

			} catch (Exception e) {
				logger.error("Error updating the curation creation state", e);
				status.setFailed("Error updating the curation creation state");
				terminated = true;

			}
			// wait before polling again
			try {
				// This pause also runs after termination, adding one last delay. An interrupt
				// ends the listening.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				terminated = true;
			}

		}

	}
}
