/*
 * Serializable record of one applied operation: when it ran, its type and a readable description,
 * as listed by the history window.
 */
package org.cytato.portlets.user.timeseries.client.ts.history;

import java.io.Serializable;
import java.util.Date;

/**
 * One operation in the history of a time series or curation.
 */
public class OperationHistoryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Date date;
	protected String operationType;
	protected String humanDescription;

	/**
	 * Empty constructor kept for serialization; the public one sets all three fields.
	 */
	protected OperationHistoryItem() {
	}

	public OperationHistoryItem(Date date, String operationType, String humanDescription) {
		this.date = date;
		this.operationType = operationType;
		this.humanDescription = humanDescription;
	}

	public Date getDate() {
		return date;
	}

	public String getOperationType() {
		return operationType;
	}

	public String getHumanDescription() {
		return humanDescription;
	}

	@Override
	public String toString() {
		return "OperationHistoryItem [date=" + date + ", operationType=" + operationType + ", humanDescription=" + humanDescription + "]";
	}
}
