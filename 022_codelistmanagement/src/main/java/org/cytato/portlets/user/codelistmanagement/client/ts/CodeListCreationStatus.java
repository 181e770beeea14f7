/*
 * Snapshot of a code list creation job, read by TSCreationListener. Terminated ends the polling,
 * failed and reason tell how the job ended, and partialProgress over totalProgress gives the
 * percentage shown in the meantime.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts;

import java.io.Serializable;

public class CodeListCreationStatus implements Serializable {

	private static final long serialVersionUID = 1L;
	
	protected boolean terminated;
	
	protected boolean failed;
	
	protected String reason;
	
	
	protected long totalProgress;
	
	protected long partialProgress;

	/**
	 * No-argument constructor for serialization; it leaves totalProgress at 0.
	 */
	private CodeListCreationStatus() {
	}

	public CodeListCreationStatus(long totalProgress) {
		this.totalProgress = totalProgress;
	}

	/**
	 * Always clears failed and reason, so setTerminated(true) after setFailed("x") gives
	 * terminated true, failed false and an empty reason.
	 */
	public void setTerminated(boolean success) {
		this.terminated = success;
		this.failed = false;
		this.reason="";
	}

	/**
	 * Also marks the job terminated, so a listener stops polling on it.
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
		builder.append("CodeListCreationStatus [terminated=");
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
