/*
 * Keeps table descriptions keyed by an id of type T, in the order they were added. addToCache
 * takes descriptions that hold a table name, fills in their column list and row count from the
 * database, and then stores them. The other methods read, replace or drop single entries.
 */
package org.cytato.portlets.user.timeseries.server.codelist.datastorage.db;

import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model.TableColumn;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model.TableDescription;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.util.DBStorageUtil;

public class TableDescriptionCache<T> {
	
	// LOGGER
	protected Logger logger = Logger.getLogger(TableDescriptionCache.class);
	
	// DATA
	protected Map<T, TableDescription> cache;
	
	
	// CONSTRUCTOR METHOD
	public TableDescriptionCache() {
		// A LinkedHashMap keeps insertion order, so getKeys iterates in the order the descriptions
		// were first put.
		this.cache = new LinkedHashMap<T, TableDescription>();
	}
	
	
	// PUBLIC METHODS
	public void addToCache(Connection connection, Map<T, TableDescription> tableDescriptions) throws Exception {
		// Each description from the argument map is filled in place, so the caller's objects gain
		// columns and size as well.
		for (Map.Entry<T, TableDescription> entry : tableDescriptions.entrySet()) {
			TableDescription description = entry.getValue();
			logger.trace("loading " + description.getName());
			
			// Load Columns Information
			String tableName = description.getName();
			// If the column or size lookup throws, the loop stops there: entries already handled
			// stay cached and the rest are not added.
			List<TableColumn> columns = DBStorageUtil.getTableColumns(connection, tableName);
			description.setColumns(columns);
			
			// Load Table Size
			int size = DBStorageUtil.getTableSize(connection, tableName);
			description.setSize(size);
			
			logger.trace(description);
			// An existing entry with the same key is replaced, keeping its original position in
			// iteration order.
			cache.put(entry.getKey(), description);
		}
	}
	
	public TableDescription getTableDescription(T id) {
		return cache.get(id);
	}
	
	public void addTableDescription(T key, TableDescription tableDescription) {
		cache.put(key, tableDescription);
	}

	public TableDescription removeTableDescription(T key) {
		return cache.remove(key);
	}
	
	public Set<T> getKeys() {
		// keySet is a live view, so removing a key through it also removes that entry from the
		// cache.
		return cache.keySet();
	}
	
}
