/*
 * States an operation passes through; only INPROGRESS keeps polling going.
 */
package org.cytato.portlets.user.csvimportwizard.client.progress;

public enum OperationState {
	INPROGRESS, COMPLETED, FAILED
}
