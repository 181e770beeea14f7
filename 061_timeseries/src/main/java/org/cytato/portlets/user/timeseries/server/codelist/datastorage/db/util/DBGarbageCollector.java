package org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.util;

import org.apache.log4j.Logger;

/**
 * Drops the tables that are no longer used.
 */
public class DBGarbageCollector {

	protected Logger logger = Logger.getLogger(DBGarbageCollector.class);

	protected java.sql.Connection connection;

	public DBGarbageCollector(java.sql.Connection connection) {
		this.connection = connection;
	}

	public synchronized void deleteTable(String tableName) {
		try (java.sql.PreparedStatement statement = connection.prepareStatement("DROP TABLE " + tableName)) {
			statement.executeUpdate();
		} catch (Exception e) {
			logger.warn("Error dropping table " + tableName, e);
		}
	}
}
