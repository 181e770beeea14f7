/*
 * Picks how long to wait before the next progress poll, based on the reported percentage and how
 * long progress has stalled, and flags a request that has run over an hour.
 */
package org.cytato.portlets.user.codelistmanagement.server.util;

/**
 * Utility for calculating the time of the next poll
 */
public class PollingTime 
{
	protected static long POLLING_DELAY = 1000;
	protected static float PERCENTAGE_LIMIT = 80;
	protected static long LOW_POLLING_DELAY = 3000;
	protected static long LOW_TIME_LIMIT = 60000;
	
	protected static long VERY_LOW_POLLING_DELAY = 30000;
	protected static long VERY_LOW_TIME_LIMIT = 900000; // 15 minutes
	protected static long DEATH_POLLING_DELAY = 300000;
	protected static long DEATH_TIME_LIMIT = 3600000; // 60 minutes
	
	protected long startTime;
	protected long lastProgressTime;
	protected float percentage;
	protected float speed;
	
	public PollingTime()
	{
		startTime = System.currentTimeMillis();
		lastProgressTime = startTime;
		percentage = 0;
		speed = 0;
	}
	
	/**
	 * Returns the duration of the current request
	 * @return
	 */
	public long getDelta()
	{
		return System.currentTimeMillis()-startTime;
	}
	
	public long update(float newPercentage)
	{
		long now = System.currentTimeMillis();
		long deltaTime = now-lastProgressTime;
		float speed = newPercentage-percentage;
		percentage = newPercentage;
		// lastProgressTime moves only when the percentage changes, so the stalled time keeps
		// growing across calls that report no progress.
		if(speed!=0)
			lastProgressTime = now;
		
		// Example: the percentage stays at 50 for 70000 ms, which exceeds 60000 but not 900000, so
		// the delay is 30000; past 900000 ms it is 300000. When progress is made, below 80 percent
		// waits 3000, otherwise 1000.
		if(speed==0 && deltaTime>LOW_TIME_LIMIT)
		{
			if(deltaTime > VERY_LOW_TIME_LIMIT)
				return DEATH_POLLING_DELAY;
			else
				return VERY_LOW_POLLING_DELAY;
		}
		else if(percentage<PERCENTAGE_LIMIT)
			return LOW_POLLING_DELAY;
		return POLLING_DELAY;
	}

	public boolean isDeath()
	{
		long deltaTime = getDelta();
		return deltaTime > DEATH_TIME_LIMIT;
	}
}
