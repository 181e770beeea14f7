/*
 * Tells whether a millisecond timestamp plus its time-to-live has reached the current clock;
 * reaching it exactly counts as expired.
 */
package org.cytato.portlets.user.topics.server.cache;

public class CacheUtilities {

	
	public static boolean expired(long beanTimestamp, long ttl){
		
		long currentTime = System.currentTimeMillis();
		
		if(beanTimestamp+ttl<=currentTime){
			return true;
		}
		else 
			return false;
	}
}
