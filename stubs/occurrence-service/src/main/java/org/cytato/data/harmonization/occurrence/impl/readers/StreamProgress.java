/* Stand-in for the occurrence service's progress of a CSV import: bytes read of the total, and the state. */
package org.cytato.data.harmonization.occurrence.impl.readers;

public class StreamProgress {

	public enum OperationState {
		INPROGRESS, COMPLETED, FAILED
	}

	private volatile OperationState state = OperationState.INPROGRESS;
	private volatile long totalLength, elaboratedLength;
	private volatile String failureReason;

	public OperationState getState() {
		return state;
	}

	public long getTotalLength() {
		return totalLength;
	}

	public long getElaboratedLength() {
		return elaboratedLength;
	}

	public String getFailureReason() {
		return failureReason;
	}

	public void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
	}

	public void setElaboratedLength(long elaboratedLength) {
		this.elaboratedLength = elaboratedLength;
	}

	public void setCompleted() {
		elaboratedLength = totalLength;
		state = OperationState.COMPLETED;
	}

	public void setFailed(String reason) {
		failureReason = reason;
		state = OperationState.FAILED;
	}
}
