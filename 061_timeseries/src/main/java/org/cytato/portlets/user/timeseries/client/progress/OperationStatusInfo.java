/*
 * Serializable status record that the CSV service returns from getUploadStatus, getCreationStatus
 * and getExportStatus.
 */
package org.cytato.portlets.user.timeseries.client.progress;

import java.io.Serializable;

/**
 * The progress of a long operation: elaborated length out of a total length, and its state.
 */
public class OperationStatusInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected long operationId;
	protected long totalLenght;
	protected long elaboratedLenght;
	/**
	 * A new instance starts in progress with both lengths at 0.
	 */
	protected OperationStatus state = OperationStatus.INPROGRESS;
	protected String failureReason;

	/**
	 * GWT RPC needs a no-argument constructor to deserialize; this one leaves operationId at 0.
	 */
	protected OperationStatusInfo() {
	}

	public OperationStatusInfo(long operationId) {
		this.operationId = operationId;
	}

	public long getOperationId() {
		return operationId;
	}

	public long getTotalLenght() {
		return totalLenght;
	}

	public void setTotalLenght(long totalLenght) {
		this.totalLenght = totalLenght;
	}

	public long getElaboratedLenght() {
		return elaboratedLenght;
	}

	public void setElaboratedLenght(long elaboratedLenght) {
		this.elaboratedLenght = elaboratedLenght;
	}

	public OperationStatus getState() {
		return state;
	}

	public void setState(OperationStatus state) {
		this.state = state;
	}

	public String getFailureReason() {
		return failureReason;
	}

	/**
	 * Only this method sets failureReason, so setState(FAILED) alone keeps whatever reason was
	 * there, null unless set here earlier.
	 */
	public void setFailed(String reason) {
		this.state = OperationStatus.FAILED;
		this.failureReason = reason;
	}

	@Override
	public String toString() {
		// For example, id 7 with 30 of 120 done gives "OperationStatusInfo [operationId=7, 30/120,
		// state=INPROGRESS, failureReason=null]".
		return "OperationStatusInfo [operationId=" + operationId + ", " + elaboratedLenght + "/" + totalLenght + ", state=" + state + ", failureReason=" + failureReason + "]";
	}
}
