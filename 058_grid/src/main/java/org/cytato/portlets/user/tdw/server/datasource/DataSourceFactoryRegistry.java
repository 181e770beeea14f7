/*
 * Keeps one process-wide map from factory id to factory in a ConcurrentHashMap, so registrations
 * and lookups may run on different threads. Adding under an existing id replaces the earlier
 * factory, and get returns null for an unknown id.
 */
package org.cytato.portlets.user.tdw.server.datasource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataSourceFactoryRegistry {

	private static final DataSourceFactoryRegistry INSTANCE = new DataSourceFactoryRegistry();

	private final Map<String, DataSourceFactory> factories = new ConcurrentHashMap<String, DataSourceFactory>();

	public static DataSourceFactoryRegistry getInstance() {
		return INSTANCE;
	}

	public void add(DataSourceFactory factory) {
		factories.put(factory.getId(), factory);
	}

	public DataSourceFactory get(String id) {
		return factories.get(id);
	}
}
