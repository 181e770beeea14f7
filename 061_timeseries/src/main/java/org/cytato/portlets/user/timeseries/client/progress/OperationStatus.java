/*
 * States of an operation; INPROGRESS is the initial state.
 */
package org.cytato.portlets.user.timeseries.client.progress;

public enum OperationStatus {
	INPROGRESS, COMPLETED, FAILED;
}
