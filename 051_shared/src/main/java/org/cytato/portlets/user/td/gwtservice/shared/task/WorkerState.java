package org.cytato.portlets.user.td.gwtservice.shared.task;

/**
 * The states of a tabular data worker.
 */
public enum WorkerState {
	PENDING, INITIALIZING, VALIDATING_DATA, IN_PROGRESS, SUCCEDED, FAILED
}
