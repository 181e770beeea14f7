package org.cytato.portlets.user.codelistmanagement.client.curation;

import java.io.Serializable;

/**
 * The Class CurationCreationStatus.
 *
 */
public class CurationCreationStatus implements Serializable {

	private static final long serialVersionUID = 4595892590199036782L;
	
	/** The terminated. */
	protected boolean terminated;
	
	/** The failed. */
	protected boolean failed;
	
	/** The reason. */
	protected String reason;
	
	
	/** The total progress. */
	protected long totalProgress;
	
	/** The partial progress. */
	protected long partialProgress;

	/**
	 * Instantiates a new curation creation status.
	 */
	private CurationCreationStatus() {
	}

	/**
	 * Instantiates a new curation creation status.
	 *
	 * @param totalProgress the total progress
	 */
	public CurationCreationStatus(long totalProgress) {
		// CurationCreationListener divides by this value to get a percentage, so it should be
		// positive.
		this.totalProgress = totalProgress;
	}

	/**
	 * Sets the terminated.
	 *
	 * @param success the new terminated
	 */
	public void setTerminated(boolean success) {
		// The argument becomes terminated. Failure is always cleared and reason is reset to an
		// empty string, so passing false returns the status to running.
		this.terminated = success;
		this.failed = false;
		this.reason="";
	}

	/**
	 * Sets the failed.
	 *
	 * @param reason the new failed
	 */
	public void setFailed(String reason) {
		// Failure implies termination: isTerminated is true whenever isFailed is.
		this.terminated = true;
		this.failed = true;
		this.reason = reason;
	}
	
	/**
	 * Checks if is terminated.
	 *
	 * @return true, if is terminated
	 */
	public boolean isTerminated() {
		return terminated;
	}

	/**
	 * Checks if is failed.
	 *
	 * @return true, if is failed
	 */
	public boolean isFailed() {
		return failed;
	}

	/**
	 * Gets the reason.
	 *
	 * @return the reason
	 */
	public String getReason() {
		return reason;
	}
	
	/**
	 * Gets the total progress.
	 *
	 * @return the total progress
	 */
	public long getTotalProgress() {
		return totalProgress;
	}

	/**
	 * Sets the total progress.
	 *
	 * @param totalProgress the new total progress
	 */
	public void setTotalProgress(long totalProgress) {
		this.totalProgress = totalProgress;
	}


	/**
	 * Gets the partial progress.
	 *
	 * @return the partial progress
	 */
	public long getPartialProgress() {
		return partialProgress;
	}

	/**
	 * Sets the partial progress.
	 *
	 * @param partialProgress the new partial progress
	 */
	public void setPartialProgress(long partialProgress) {
		// While not terminated, CurationCreationListener reports this as
		// partialProgress*100/totalProgress.
		this.partialProgress = partialProgress;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CurationCreationStatus [terminated=");
		builder.append(terminated);
		builder.append(", partialProgress=");
		builder.append(partialProgress);
		builder.append(", totalProgress=");
		builder.append(totalProgress);
		builder.append(", failed=");
		builder.append(failed);
		builder.append(", reason=");
		builder.append(reason);
		builder.append("]");
		return builder.toString();
	}
	
	
	
}
