/* Stand-in for the occurrence service's operation record (an import or a computation). */
package org.cytato.data.harmonization.occurrence.impl.model;

import java.util.Calendar;

import org.cytato.data.harmonization.occurrence.impl.model.types.OperationType;
import org.cytato.data.harmonization.occurrence.impl.model.types.Status;

/**
 * Holds values as given; completion is null while the service's row has no COMPLETED time.
 */
public class Operation {

	protected String operationId;
	protected OperationType operationType;
	protected Status status;
	protected Calendar submissionDate;
	protected Calendar completionDate;

	public Operation(String operationId, OperationType operationType, Status status, Calendar submissionDate, Calendar completionDate) {
		this.operationId = operationId;
		this.operationType = operationType;
		this.status = status;
		this.submissionDate = submissionDate;
		this.completionDate = completionDate;
	}

	public String getOperationId() {
		return operationId;
	}

	public OperationType getOperationType() {
		return operationType;
	}

	public Status getStatus() {
		return status;
	}

	public Calendar getSubmissionDate() {
		return submissionDate;
	}

	public Calendar getCompletionDate() {
		return completionDate;
	}
}
