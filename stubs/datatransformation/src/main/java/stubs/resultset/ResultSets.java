/* Stand-in for the maker's result-set service (remote, not served), in-process: result sets of BLOBs kept in memory by locator. */
package stubs.resultset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ResultSets {

	/** One BLOB of a result set: its id, mime type and content. */
	public static class Blob {
		public final String id, mimeType;
		public final byte[] content;

		Blob(String id, String mimeType, byte[] content) {
			this.id = id;
			this.mimeType = mimeType;
			this.content = content;
		}
	}

	private static final Map<String, List<Blob>> SETS = new ConcurrentHashMap<String, List<Blob>>();

	private ResultSets() {
	}

	/** A new result set holding one BLOB; returns its locator. */
	public static String create(String id, String mimeType, byte[] content) {
		String locator = "local://rs/" + UUID.randomUUID();
		SETS.put(locator, Collections.synchronizedList(new ArrayList<Blob>(Collections.singletonList(new Blob(id, mimeType, content)))));
		return locator;
	}

	public static List<Blob> get(String locator) {
		List<Blob> set = SETS.get(locator);
		if (set == null)
			throw new IllegalArgumentException("No result set at " + locator);
		return set;
	}
}
