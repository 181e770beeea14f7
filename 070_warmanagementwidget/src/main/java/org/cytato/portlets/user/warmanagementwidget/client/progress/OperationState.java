package org.cytato.portlets.user.warmanagementwidget.client.progress;

/**
 * The states of a server operation.
 */
public enum OperationState {
	INPROGRESS, COMPLETED, FAILED;
}
