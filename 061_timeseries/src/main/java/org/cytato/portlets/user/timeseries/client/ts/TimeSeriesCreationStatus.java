/*
 * Carries the progress of a time-series creation to the client as a serializable value: a total, a
 * partial count, whether the work has ended, and whether it failed and why.
 */
package org.cytato.portlets.user.timeseries.client.ts;

import java.io.Serializable;

public class TimeSeriesCreationStatus implements Serializable {

	private static final long serialVersionUID = 1L;
	
	protected boolean terminated;
	
	protected boolean failed;
	
	protected String reason;

	protected long totalProgress;
	
	protected long partialProgress;

	/**
	 * Used by GWT RPC to rebuild the object; the fields start as false, null and zero.
	 */
	private TimeSeriesCreationStatus() {
	}

	/**
	 * partialProgress starts at zero.
	 */
	public TimeSeriesCreationStatus(long totalProgress) {

		this.totalProgress = totalProgress;
	}

	/**
	 * The argument is stored as terminated directly, so setTerminated(false) marks the work as
	 * still running. In either case failed is cleared and reason becomes the empty string.
	 */
	public void setTerminated(boolean success) {

		this.terminated = success;
		this.failed = false;
		this.reason="";
	}

	/**
	 * A failure also sets terminated, so isTerminated is true whenever isFailed is.
	 */
	public void setFailed(String reason) {
		
		this.terminated = true;
		this.failed = true;
		this.reason = reason;
	}
	
	public boolean isTerminated() {
		return terminated;
	}

	public boolean isFailed() {
		return failed;
	}

	public String getReason() {
		return reason;
	}
	
	public long getTotalProgress() {
		return totalProgress;
	}

	public void setTotalProgress(long totalProgress) {
		this.totalProgress = totalProgress;
	}

	public long getPartialProgress() {
		return partialProgress;
	}

	public void setPartialProgress(long partialProgress) {

		this.partialProgress = partialProgress;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TimeSeriesCreationStatus [terminated=");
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
