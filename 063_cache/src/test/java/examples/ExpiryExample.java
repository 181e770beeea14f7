package examples;

import org.cytato.portlets.user.topics.server.cache.CacheUtilities;

/** Runnable example of 063's expiry check, which nothing calls: an entry stamped an hour ago and one stamped now, ttl 1 min. */
public class ExpiryExample {

	public static void main(String[] args) {
		long now = System.currentTimeMillis();
		System.out.println("stamped an hour ago: expired=" + CacheUtilities.expired(now - 3600000L, 60000L));
		System.out.println("stamped now: expired=" + CacheUtilities.expired(now, 60000L));
	}
}
