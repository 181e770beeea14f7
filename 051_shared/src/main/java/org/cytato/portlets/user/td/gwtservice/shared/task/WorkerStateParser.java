package org.cytato.portlets.user.td.gwtservice.shared.task;

/**
 * The Class WorkerStateParser Parser for {@link WorkerState}.
 * 
 * 
 */
public class WorkerStateParser {

	/**
	 * Parse <code> workerState </code>.
	 * 
	 * @param workerState the workerState
	 * @return {@link WorkerState} if parsed, <code> null </code> otherwise
	 */
	public static WorkerState parse(String workerState) {
		// A null workerState throws NullPointerException from compareTo rather than returning
		// null. Matching is exact and case-sensitive against each constant's toString().
		if (WorkerState.PENDING.toString().compareTo(workerState) == 0) {
			return WorkerState.PENDING;
		} else if (WorkerState.INITIALIZING.toString().compareTo(workerState) == 0) {
			return WorkerState.INITIALIZING;
		} else if (WorkerState.VALIDATING_DATA.toString().compareTo(
				workerState) == 0) {
			return WorkerState.VALIDATING_DATA;
		} else if (WorkerState.IN_PROGRESS.toString().compareTo(workerState) == 0) {
			return WorkerState.IN_PROGRESS;
		} else if (WorkerState.SUCCEDED.toString().compareTo(workerState) == 0) {
			return WorkerState.SUCCEDED;
		} else if (WorkerState.FAILED.toString().compareTo(workerState) == 0) {
			return WorkerState.FAILED;
		} else {
			// Any unmatched text ends here, so callers must handle null.
			return null;
		}
	}
}
