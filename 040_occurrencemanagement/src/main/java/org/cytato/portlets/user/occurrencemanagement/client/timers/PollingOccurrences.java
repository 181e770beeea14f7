/*
 * One-shot GWT timer that, when it fires, asks the controller to fetch the list of its elaboration
 * type, passing the onlyNotCompleted and notify flags fixed at construction. schedulePolling arms
 * a single run after the given delay. Polling again needs another schedulePolling call, and
 * stopPolling cancels a pending run.
 */
package org.cytato.portlets.user.occurrencemanagement.client.timers;

import com.google.gwt.user.client.Timer;

import org.cytato.portlets.user.occurrencemanagement.client.OccurrenceApplicationController;
import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationType;

/**
 * Reloads one list of occurrences when it fires.
 */
public class PollingOccurrences extends Timer {

	private final ElaborationType type;
	private final boolean onlyNotCompleted;
	private final boolean notify;

	public PollingOccurrences(ElaborationType type, boolean onlyNotCompleted, boolean notify) {
		this.type = type;
		this.onlyNotCompleted = onlyNotCompleted;
		this.notify = notify;
	}

	@Override
	public void run() {
		OccurrenceApplicationController.excecuteGetListOccurrences(type, onlyNotCompleted, notify);
	}

	public void stopPolling() {
		cancel();
	}

	public void schedulePolling(int delayMillis) {
		schedule(delayMillis);
	}
}
