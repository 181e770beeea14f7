/*
 * Couples the code-list persistence layer with three in-memory caches keyed by code list id: the
 * code list objects, their column lists and their table descriptions. initialize must run with an
 * open connection before any other instance method, because it prepares the statements and fills
 * all three caches from the database. Each add, update and remove writes to the database first and
 * then mirrors the change in the caches. The read methods therefore answer from memory without
 * queries. createTables and checkConsistency are static and need no instance.
 */
package org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.manager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.TableDescriptionCache;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model.TableDescription;

public class CodeListEntryManager {
	
	// LOGGER
	protected Logger logger = Logger.getLogger(CodeListEntryManager.class);
	
	// ENGINE
	protected CodeListEntryPersistence persistence;
	
	// CACHES
	protected TableDescriptionCache<String> tableDescriptionCache;
	/**
	 * A HashMap, so listCodeList returns code lists in no fixed order.
	 */
	protected Map<String, CodeList> codeListCache;
	protected Map<String, ArrayList<CodeListColumn>> codeListColumnsCache;
	
	
	// CONSTRUCTOR METHOD
	public CodeListEntryManager() {
		this.persistence = new CodeListEntryPersistence();
		this.tableDescriptionCache = new TableDescriptionCache<String>();
		this.codeListCache = new HashMap<String, CodeList>();
		this.codeListColumnsCache = new HashMap<String, ArrayList<CodeListColumn>>();
	}
	
	
	// PUBLIC METHODS
	public void initialize(Connection connection) throws Exception {
		logger.trace("Initializing persistence...");
		this.persistence.initialize(connection);
		
		logger.trace("Initializing table description cache...");
		// getTableDescriptions yields descriptions that carry only a table name; addToCache then
		// queries each table's columns and size.
		this.tableDescriptionCache.addToCache(connection, this.persistence.getTableDescriptions());
		
		logger.trace("Initializing code list caches...");
		for (CodeList codeList : this.persistence.listCodeListEntries()) {
			this.codeListCache.put(codeList.getId(), codeList);
			// Runs one more column query per code list, separate from the columns
			// listCodeListEntries already set on the object.
			this.codeListColumnsCache.put(codeList.getId(), this.persistence.getCodeListColumns(codeList.getId()));
		}
		
		logger.trace("Initialization complete.");
	}
	
	public static void createTables(Connection connection) throws Exception {
		CodeListEntryPersistence.createTables(connection);
	}
	
	public static void checkConsistency(Connection connection) throws Exception {
		CodeListEntryPersistence.checkConsistency(connection);
	}
	
	public ArrayList<CodeList> listCodeList() throws SQLException {
		// Returns a new list, so the caller can change it without touching the cache, but its
		// elements are the cached objects themselves.
		return new ArrayList<CodeList>(this.codeListCache.values());
	}
	
	/**
	 * The steps run one after another with no transaction in this code. If a column insert throws,
	 * the code list row and its cache entry already exist while the column and description caches
	 * are not yet set.
	 */
	public void addCodeList(CodeList codeList, TableDescription tableDescription) throws Exception {
		// Add Entries into Descriptor Table
		this.persistence.insertCodeListEntry(codeList, tableDescription.getName());
		this.codeListCache.put(codeList.getId(), codeList);
		for (CodeListColumn column : codeList.getColumns()) {
			this.persistence.insertCodeListColumnEntry(column, codeList.getId());
		}
		// The cache holds the code list's own column list object, so later changes to that list
		// show up in getCodeListColumns.
		this.codeListColumnsCache.put(codeList.getId(), codeList.getColumns());
		
		// Add Table Description to Cache
		this.tableDescriptionCache.addTableDescription(codeList.getId(), tableDescription);
	}
	
	/**
	 * Columns are only updated by id. A column with no stored row matches nothing in the UPDATE
	 * and gets no row, yet it still appears in the cached list.
	 */
	public void updateCodeList(CodeList codeList, TableDescription tableDescription) throws Exception {
		// Update Entries into Descriptor Table
		this.persistence.updateCodeListEntry(codeList, tableDescription.getName());
		this.codeListCache.put(codeList.getId(), codeList);
		for (CodeListColumn column : codeList.getColumns()) {
			this.persistence.updateCodeListColumnEntry(column, codeList.getId());
		}
		this.codeListColumnsCache.put(codeList.getId(), codeList.getColumns());
		
		// Update Table Description on Cache
		this.tableDescriptionCache.addTableDescription(codeList.getId(), tableDescription);
	}
	
	/**
	 * Returns the removed description so the caller can still reach its table name, or null if no
	 * description was cached for the id.
	 */
	public TableDescription removeCodeList(String codeListId) throws Exception {
		// Remove Entries into Descriptor Table
		this.persistence.removeCodeListEntry(codeListId);
		this.codeListCache.remove(codeListId);
		this.persistence.removeCodeListColumnEntries(codeListId);
		this.codeListColumnsCache.remove(codeListId);
		
		// Remove Table Description from Cache
		return this.tableDescriptionCache.removeTableDescription(codeListId);
	}
	
	public ArrayList<CodeListColumn> getCodeListColumns(String codeListId) throws SQLException {
		// Returns null for an id that was never loaded or added.
		return this.codeListColumnsCache.get(codeListId);
	}

	public TableDescription getCodeListTableDescription(String codeListId) {
		return this.tableDescriptionCache.getTableDescription(codeListId);
	}	
	
}
