/*
 * Stand-in for the maker's result-set writer: an in-process result set of strings, found again by its
 * locator, that a reader can wait on until the writer closes it.
 */
package org.cytato.application.speciesmanager.stubs.writers;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.cytato.common.core.scope.CYTATOScope;

public class RSWrapper {

	private static final Map<String, RSWrapper> OPEN = new ConcurrentHashMap<String, RSWrapper>();

	private final URI locator = URI.create("rs://" + UUID.randomUUID());
	private final List<String> records = new ArrayList<String>();
	private boolean closed;

	public RSWrapper(CYTATOScope scope) {
		OPEN.put(locator.toString(), this);
	}

	public URI getLocator() {
		return locator;
	}

	public synchronized void add(String record) {
		if (closed)
			throw new IllegalStateException("result set closed");
		records.add(record);
	}

	public synchronized void close() {
		closed = true;
		notifyAll();
	}

	/** The records of the result set at LOCATOR, once its writer has closed it; the set is then dropped. */
	public static List<String> read(String locator) throws Exception {
		RSWrapper rs = OPEN.get(locator);
		if (rs == null)
			throw new IllegalArgumentException("no result set at " + locator);
		synchronized (rs) {
			long end = System.currentTimeMillis() + 60000;
			while (!rs.closed && System.currentTimeMillis() < end)
				rs.wait(1000);
			if (!rs.closed)
				throw new IllegalStateException("result set never closed: " + locator);
		}
		OPEN.remove(locator);
		return rs.records;
	}
}
