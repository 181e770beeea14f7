/*
 * Holds one process-wide map of CSV targets keyed by getId(); adding an id already present
 * replaces the earlier target, and get returns null for unknown ids.
 */
package org.cytato.portlets.user.csvimportwizard.server.csv;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CSVTargetRegistry {

	private static final CSVTargetRegistry INSTANCE = new CSVTargetRegistry();

	private final Map<String, CSVTarget> targets = new ConcurrentHashMap<String, CSVTarget>();

	public static CSVTargetRegistry getInstance() {
		return INSTANCE;
	}

	public void add(CSVTarget target) {
		targets.put(target.getId(), target);
	}

	public CSVTarget get(String id) {
		return targets.get(id);
	}
}
