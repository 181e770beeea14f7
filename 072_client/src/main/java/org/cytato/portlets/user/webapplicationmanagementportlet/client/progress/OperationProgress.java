/*
 * Every field is read and written under the object's own monitor, so a reader sees each write once
 * it is done. The state starts as INPROGRESS, and setFailed is the only setter that records a
 * reason.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client.progress;

import java.io.Serializable;

/**
 * The progress of a server operation: its step, its state and, once failed, why. A pool thread writes it while RPC
 * threads read it.
 */
public class OperationProgress implements Serializable {

	private static final long serialVersionUID = 1L;

	protected long totalLenght;
	protected long elaboratedLenght;
	protected OperationState state = OperationState.INPROGRESS;
	protected String failureReason;
	protected String failureDetails;

	public synchronized long getTotalLenght() {
		return totalLenght;
	}

	public synchronized long getElaboratedLenght() {
		return elaboratedLenght;
	}

	public synchronized void setElaboratedLenght(long elaboratedLenght) {
		this.elaboratedLenght = elaboratedLenght;
	}

	public synchronized OperationState getState() {
		return state;
	}

	public synchronized void setState(OperationState state) {
		this.state = state;
	}

	public synchronized String getFailureReason() {
		return failureReason;
	}

	public synchronized String getFailureDetails() {
		return failureDetails;
	}

	/**
	 * Reason, details and FAILED are set under one lock, so a reader that sees FAILED also sees
	 * the reason.
	 */
	public synchronized void setFailed(String failureReason, String failureDetails) {
		this.failureReason = failureReason;
		this.failureDetails = failureDetails;
		this.state = OperationState.FAILED;
	}
}
