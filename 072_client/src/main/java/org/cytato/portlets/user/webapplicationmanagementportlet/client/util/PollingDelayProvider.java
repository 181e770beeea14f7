package org.cytato.portlets.user.webapplicationmanagementportlet.client.util;

import com.google.gwt.core.client.Duration;

/**
 * Picks the wait before the next poll from the time elapsed since construction, so polls get
 * sparser the longer an operation runs.
 */
public class PollingDelayProvider {

	/* -------------------------------------------------------------------- */
	/* Constants */
	/* -------------------------------------------------------------------- */
	/**
	 * The default value of the short delay between polls in
	 * milliseconds(9 sec.).
	 */
	protected static int DEFAULT_SHORT_DELAY = 9 * 1000;

	/**
	 * The default value of the upper bound for the short polling interval(2
	 * min.).
	 */
	protected static int DEFAULT_SHORT_UPPER_BOUND = 120 * 1000;

	/**
	 * The default value of the medium delay between polls in
	 * milliseconds(15 sec.).
	 */
	protected static int DEFAULT_MEDIUM_DELAY = 15 * 1000;

	/**
	 * The default value of the upper bound for the medium polling interval(5
	 * min.).
	 */
	protected static int DEFAULT_MEDIUM_UPPER_BOUND = 5 * 60 * 1000;

	/**
	 * The default value of the large delay between polls in milliseconds
	 * (55 sec.).
	 */
	protected static int DEFAULT_LONG_DELAY = 55 * 1000;

	/**
	 * The default value of the upper bound for the long polling interval(20
	 * min.).
	 */
	protected static int DEFAULT_LONG_UPPER_BOUND = 20 * 60 * 1000;

	/**
	 * The default value of the death delay between polls in milliseconds
	 * (5 min.).
	 */
	protected static int DEFAULT_DEATH_DELAY = 5 * 60 * 1000;

	/**
	 * The default value of the upper bound for polling (1 hour); past it the
	 * operation times out.
	 */
	protected static int DEFAULT_DEATH_UPPER_BOUND = 3600000;

	/* -------------------------------------------------------------------- */

	protected Duration duration;

	protected int shortDelay = DEFAULT_SHORT_DELAY;
	protected int shortUpperBound = DEFAULT_SHORT_UPPER_BOUND;
	protected int mediumDelay = DEFAULT_MEDIUM_DELAY;
	protected int mediumUpperBound = DEFAULT_MEDIUM_UPPER_BOUND;
	protected int longDelay = DEFAULT_LONG_DELAY;
	protected int longUpperBound = DEFAULT_LONG_UPPER_BOUND;
	protected int deathDelay = DEFAULT_DEATH_DELAY;
	protected int deathUpperBound = DEFAULT_DEATH_UPPER_BOUND;

	/* -------------------------------------------------------------------- */

	public PollingDelayProvider() {
		// Elapsed time is counted from here, so create the provider when the operation starts.
		duration = new Duration();
	}

	/**
	 * Example: at 30 s elapsed this returns 9000, at 3 min 15000, at 10 min 55000 and at 30 min
	 * 300000. From 60 min on it throws.
	 */
	public int getDelay() throws OperationTimeoutException {
		int deltaTime = duration.elapsedMillis();

		// Bounds are checked in ascending order. They must stay increasing, or later bands are
		// never reached.
		if (deltaTime < shortUpperBound) {
			return shortDelay;
		} else if (deltaTime < mediumUpperBound) {
			return mediumDelay;
		} else if (deltaTime < longUpperBound) {
			return longDelay;
		} else if (deltaTime < deathUpperBound) {
			return deathDelay;
		} else {
			// Integer division gives 3600000 / 60000 = 60 in the message.
			throw new OperationTimeoutException(
					"Operation timeout (over than " + deathUpperBound / 60000
							+ " minutes)");
		}
	}
}
