/*
 * Paces a polling loop, sleeping longer as more time passes since the timer was created, and stops
 * it with a TimeoutException once the last bound passes. The constructor records the start time
 * and fills per-tier delay and upper-bound maps with the defaults. sleep asks calculateSleepTime
 * for the delay of the first tier, in SHORT, MEDIUM, LONG, DEATH order, whose bound is above the
 * elapsed time. configureDuration or the setters can replace a tier's values.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.server.util;

import java.util.EnumMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

public class PollingTimer {
	
	public static enum Duration { SHORT, MEDIUM, LONG, DEATH }
	
	protected static long
	DEFAULT_SHORT_DELAY = 5000l, 	//ms
	DEFAULT_SHORT_UPPER_BOUND = 120000;  	//ms
	
	protected static long
	DEFAULT_MEDIUM_DELAY = 20000l, 	//ms
	DEFAULT_MEDIUM_UPPER_BOUND = 300000;  	//ms
	
	protected static long
	DEFAULT_LONG_DELAY = 60000l, 	//ms
	DEFAULT_LONG_UPPER_BOUND = 1200000;  	//ms
	
	protected static long
	DEFAULT_DEATH_DELAY = 300000l, 	//ms
	DEFAULT_DEATH_UPPER_BOUND = 3600000;  	//ms
	
	
	protected static Logger logger = Logger.getLogger(PollingTimer.class);
	
	
	/**
	 * Both maps are keyed by tier and hold milliseconds.
	 */
	protected EnumMap<Duration, Long> delays, upperBounds;
	
	protected long startTime;
	
	public PollingTimer() {
		this.delays = new EnumMap<Duration, Long>(Duration.class);
		this.upperBounds = new EnumMap<Duration, Long>(Duration.class);
		// Elapsed time counts from construction, so the tier schedule begins when the timer is
		// built.
		this.startTime = System.currentTimeMillis();
		
		configureDuration(Duration.SHORT, DEFAULT_SHORT_DELAY, DEFAULT_SHORT_UPPER_BOUND);
		configureDuration(Duration.MEDIUM, DEFAULT_MEDIUM_DELAY, DEFAULT_MEDIUM_UPPER_BOUND);
		configureDuration(Duration.LONG, DEFAULT_LONG_DELAY, DEFAULT_LONG_UPPER_BOUND);
		configureDuration(Duration.DEATH, DEFAULT_DEATH_DELAY, DEFAULT_DEATH_UPPER_BOUND);
	}
	
	protected long getElapsedTime() {
		return System.currentTimeMillis() - startTime;
	}
	
	public void sleep() throws Exception {
		long time = calculateSleepTime();
		logger.trace("time: " + time);
		Thread.sleep(time);
	}
	
	/**
	 * Example with the defaults: at 150000 ms elapsed, the SHORT bound of 120000 fails and the
	 * MEDIUM bound of 300000 holds, so 20000 ms is returned.
	 */
	protected long calculateSleepTime() throws TimeoutException  {
		long deltaTime = getElapsedTime();
		
		if (deltaTime <  getUpperBound(Duration.SHORT)) {
			return getDelay(Duration.SHORT);
		}
		
		if (deltaTime <  getUpperBound(Duration.MEDIUM)) {
			return getDelay(Duration.MEDIUM);
		}
		
		if (deltaTime <  getUpperBound(Duration.LONG)) {
			return getDelay(Duration.LONG);
		}
		
		if (deltaTime < getUpperBound(Duration.DEATH)) {
			return getDelay(Duration.DEATH);
		}
		
		// With the default DEATH bound of 3600000 ms, the message reports 60 minutes.
		throw new TimeoutException("Operation timeout (over than " + TimeUnit.MILLISECONDS.toMinutes(getUpperBound(Duration.DEATH)) + " minutes)");
	}
	
	protected long getUpperBound(Duration duration) {
		return upperBounds.get(duration);
	}
	
	protected long getDelay(Duration duration) {
		return delays.get(duration);
	}
	
	public void setUpperBound(Duration duration, long upperBound) {
		upperBounds.put(duration, upperBound);
	}
	
	public void setDelay(Duration duration, long delay) {
		delays.put(duration, delay);
	}
	
	public void configureDuration(Duration duration, long delay, long upperBound) {
		setDelay(duration, delay);
		setUpperBound(duration, upperBound);
	}
	

}
