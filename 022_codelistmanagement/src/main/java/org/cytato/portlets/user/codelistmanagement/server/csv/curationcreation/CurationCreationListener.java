package org.cytato.portlets.user.codelistmanagement.server.csv.curationcreation;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cytato.portlets.user.codelistinterface.curation.CurationCreationState;
import org.cytato.portlets.user.codelistinterface.curation.CurationServiceInterface;
import org.cytato.portlets.user.codelistmanagement.client.curation.CurationCreationStatus;

/**
 * The Class CurationCreationListener.
 */
public class CurationCreationListener implements Runnable {
	
	/** The l4 msec. */
	protected final long LINE4MSEC = 500;
	
	/** The logger. */
	protected static Logger logger = Logger
			.getLogger(CurationCreationListener.class);
	static {

		// Level.ALL is forced on this class logger so the trace lines below appear whatever level
		// is configured.
		logger.setLevel(Level.ALL);
	}

	/** The service call. */
	protected CurationServiceInterface serviceCall;
	
	/** The status. */
	protected CurationCreationStatus status;
	
	/** The curation title. */
	protected String curationTitle;

	/**
	 * Instantiates a new curation creation listener.
	 *
	 * @param serviceCall the service call
	 * @param status the status
	 * @param curationTitle the curation title
	 */
	public CurationCreationListener(CurationServiceInterface serviceCall,
			CurationCreationStatus status, String curationTitle) {
		this.serviceCall = serviceCall;
		this.status = status;
		this.curationTitle = curationTitle;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {

		logger.trace("Starting creation listening, lines to process "
				+ status.getTotalProgress() + ", extimated L4S: " + LINE4MSEC);
		
		long startTime = System.currentTimeMillis();
		boolean terminated = false;
		
		while (!terminated) {
			try {
				
				long elapsedTime = System.currentTimeMillis() - startTime;
				// This is an estimate, not a service report. At 500 lines per ms, 1,000,000 lines
				// read as 500,000 after 1,000 ms, capped at the total.
				long processedLines = Math.min(elapsedTime * LINE4MSEC,
						status.getTotalProgress());

				// The long division happens before widening, so percent is a whole number: 599,999
				// * 100 / 1,000,000 gives 59.0.
				double percent = status.getTotalProgress() > 0 ? processedLines
						* 100 / status.getTotalProgress() : 100;
				status.setPartialProgress(processedLines);
	
				logger.trace("extimated processed lines " + processedLines
						+ ", percentage: " + percent + "%, elapsed time: "
						+ elapsedTime);
				// The service is queried only once the estimate passes 60%.
				if (percent > 60) {
					CurationCreationState state = serviceCall.getCreationState();
					logger.trace("curation state " + state);
	
					if (state == CurationCreationState.COMPLETE) {
	
						status.setTerminated(true);
						status.setPartialProgress(status.getTotalProgress());
						terminated = true;
	
						// elapsedTime may be 0 when there are no lines, so it is taken as at least 1.
						long l4ms = status.getTotalProgress() / Math.max(elapsedTime, 1);
						logger.trace("L4MS: " + l4ms);
						// Completing below 100% means the real rate beat LINE4MSEC, so the warning
						// offers the measured one.
						if (percent < 100)
							logger.warn("current LINE4MSEC: " + LINE4MSEC
									+ "set it to " + l4ms);
					} else if (state == CurationCreationState.FAILED) {
	
						status.setFailed("Failed on service side");
						terminated = true;
					}
	
				}

			} catch (Exception e) {
				logger.error("Error updating the curation creation state", e);
				status.setFailed("Error updating the curation creation state");
				terminated = true;
			}
			try {
				// This pause also runs after termination, adding one last delay. An interrupt
				// stops polling.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				terminated = true;
			}

		}

	}
}
