package org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.progress;

import org.cytato.portlets.user.codelistmanagement.client.progress.OperationProgressUpdater;

/**
 * Simulates progress without any server call.
 */
public class FakeImportProgressUpdater extends OperationProgressUpdater
{
	/**
	 * Construct a FakeImportProgressUpdater that increments the elaborated count by a fixed step.
	 * @param limit			number to reach
	 * @param progress		step of the progress
	 */
	public FakeImportProgressUpdater(long limit, long progress) {
		this.limit = limit;
		this.progress = progress;
	}

	protected long limit, progress, current;

	@Override
	public void schedule(int delayMillis) {
		// The bar is started with the limit before the first run fires.
		fireOperationStarted(limit);
		super.schedule(delayMillis);
	}

	@Override
	public void scheduleRepeating(int periodMillis) {
		fireOperationStarted(limit);
		super.scheduleRepeating(periodMillis);
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		// Completion comes on the run after current reaches the limit. For example, limit 10 with
		// step 4 gives updates 4, 8 and 10, then complete followed by another 10.
		if (current >= limit)
			fireOperationComplete();

		current = current + progress;
		if (current > limit)
			current = limit;

		fireOperationUpdate(current);
	}

}
