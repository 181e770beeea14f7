/*
 * The states of a long operation, as carried by OperationStatusInfo.
 */
package org.cytato.portlets.user.codelistmanagement.client.progress;

public enum OperationStatus {
	INPROGRESS, COMPLETED, FAILED;
}
