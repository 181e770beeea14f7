/*
 * Carries the state of an upload or an import between server and client: how far it has got, out
 * of what total, and on failure the reason and details. It starts INPROGRESS, and setFailed
 * switches it to FAILED while recording why.
 */
package org.cytato.portlets.user.csvimportwizard.client.progress;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * The progress of an upload or an import: its state, how much of the total is done and, on failure, why.
 */
public class OperationProgress implements IsSerializable {

	/**
	 * New progress counts as running, so pollers keep polling until someone sets another state.
	 */
	private OperationState state = OperationState.INPROGRESS;
	/**
	 * 0 means the total is unknown; the wizard then leaves its bar as it is.
	 */
	private long totalLenght;
	private long elaboratedLenght;
	private String failureReason;
	private String failureDetails;

	/**
	 * GWT serialization needs a no-argument constructor.
	 */
	public OperationProgress() {
	}

	public OperationProgress(long totalLenght) {
		this.totalLenght = totalLenght;
	}

	public synchronized OperationState getState() {
		return state;
	}

	public synchronized void setState(OperationState state) {
		this.state = state;
	}

	public synchronized long getTotalLenght() {
		return totalLenght;
	}

	public synchronized void setTotalLenght(long totalLenght) {
		this.totalLenght = totalLenght;
	}

	public synchronized long getElaboratedLenght() {
		return elaboratedLenght;
	}

	public synchronized void setElaboratedLenght(long elaboratedLenght) {
		this.elaboratedLenght = elaboratedLenght;
	}

	public synchronized String getFailureReason() {
		return failureReason;
	}

	public synchronized String getFailureDetails() {
		return failureDetails;
	}

	/**
	 * Reason, details and the FAILED state are set together, so a reader never sees FAILED without
	 * its reason.
	 */
	public synchronized void setFailed(String reason, String details) {
		failureReason = reason;
		failureDetails = details;
		state = OperationState.FAILED;
	}
}
