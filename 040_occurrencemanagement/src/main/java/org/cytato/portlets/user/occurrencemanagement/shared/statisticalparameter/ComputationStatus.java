/*
 * States of a computation; unlike ElaborationStatus, there is no STOPPED.
 */
package org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter;

public enum ComputationStatus {
	PENDING, RUNNING, COMPLETED, FAILED
}
