package org.cytato.portlets.user.timeseries.client.csv.importwizard.progress;

import org.cytato.portlets.user.timeseries.client.progress.OperationProgressUpdater;

/**
 * The Class FakeImportProgressUpdater.
 */
public class FakeImportProgressUpdater extends OperationProgressUpdater {

	/** The limit. */
	protected long limit;

	/** The progress increment for each run. */
	protected long progress;
	
	/** The current. */
	protected long current;

	/**
	 * Instantiates a new fake import progress updater.
	 *
	 * @param limit the limit
	 * @param progress the progress increment for each run
	 */
	public FakeImportProgressUpdater(long limit, long progress) {
		// Simulated progress: each run adds progress, capped at limit. For example, limit 10 and
		// progress 4 give 4, 8, 10.
		this.limit = limit;
		this.progress = progress;
	}

	/**
	 * Schedule.
	 *
	 * @param delayMillis the delay millis
	 */
	@Override
	public void schedule(int delayMillis) {
		// Start is fired when scheduling, so listeners know the limit before the first run.
		fireOperationStarted(limit);
		super.schedule(delayMillis);
	}

	/* (non-Javadoc)
	 * @see com.google.gwt.user.client.Timer#scheduleRepeating(int)
	 */
	@Override
	public void scheduleRepeating(int periodMillis) {
		fireOperationStarted(limit);
		super.scheduleRepeating(periodMillis);
	}

	/**
	 * Run.
	 */
	public void run() {
		// This is checked before incrementing. Completion fires on the run after current reaches
		// limit, and again on every run after that.
		if(current>=limit)
			fireOperationComplete();

		current += progress;
		if(current>limit)
			current=limit;

		fireOperationUpdate(current);
	}
}
