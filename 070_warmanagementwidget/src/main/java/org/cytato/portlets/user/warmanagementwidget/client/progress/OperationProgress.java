package org.cytato.portlets.user.warmanagementwidget.client.progress;

import java.io.Serializable;

/**
 * The progress of a server operation: steps done out of the total, its state and, once failed, why. A pool thread
 * writes it while RPC threads read it.
 */
public class OperationProgress implements Serializable {

	private static final long serialVersionUID = 1L;

	protected long totalLenght;
	protected long elaboratedLenght;
	protected OperationState state = OperationState.INPROGRESS;
	protected String failureReason;
	protected String failureDetails;

	public OperationProgress() {
	}

	public OperationProgress(long totalLenght) {
		this.totalLenght = totalLenght;
	}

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

	public synchronized void setFailed(String failureReason, String failureDetails) {
		this.failureReason = failureReason;
		this.failureDetails = failureDetails;
		this.state = OperationState.FAILED;
	}

	/** A copy taken under the lock, for sending to the client. */
	public synchronized OperationProgress copy() {
		OperationProgress copy = new OperationProgress(totalLenght);
		copy.elaboratedLenght = elaboratedLenght;
		copy.state = state;
		copy.failureReason = failureReason;
		copy.failureDetails = failureDetails;
		return copy;
	}
}
