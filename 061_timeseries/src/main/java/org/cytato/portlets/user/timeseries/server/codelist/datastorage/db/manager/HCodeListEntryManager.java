/*
 * Keeps the registry of hierarchical code list entries in step with an in-memory table description
 * cache keyed by code list id. Reads and writes go through an HCodeListEntryPersistence instance,
 * and each add, update or remove changes the database first and the cache only after that call
 * returns. initialize must run before any instance method, because it prepares the persistence
 * statements and loads the cache from the existing rows. The static methods pass schema setup and
 * checks straight to the persistence class and need no initialization.
 */
package org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.manager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.TableDescriptionCache;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model.HLCodeList;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model.TableDescription;

public class HCodeListEntryManager {

	protected Logger logger = Logger.getLogger(HCodeListEntryManager.class);

	protected HCodeListEntryPersistence persistence = new HCodeListEntryPersistence();
	protected TableDescriptionCache<String> tableDescriptionCache = new TableDescriptionCache<String>();

	/**
	 * Persistence is initialized first because getTableDescriptions runs one of the statements
	 * that persistence.initialize prepares; swapping the two calls would use a statement that is
	 * still null.
	 */
	public void initialize(Connection connection) throws Exception {
		logger.trace("Initializing persistence...");
		persistence.initialize(connection);
		logger.trace("Initializing table description cache...");
		tableDescriptionCache.addToCache(connection, persistence.getTableDescriptions());
	}

	public static void createTables(Connection connection) throws Exception {
		HCodeListEntryPersistence.createTables(connection);
	}

	public static void checkConsistency(Connection connection) throws Exception {
		HCodeListEntryPersistence.checkConsistency(connection);
	}

	public List<HLCodeList> listHCodeList() throws SQLException {
		return persistence.listCodeList();
	}

	/**
	 * convertToHlCodeList throws before any database write when the code list lacks a parent or
	 * child column. If the insert then fails, the cache is left untouched, so cache and table only
	 * diverge if the cache call itself fails.
	 */
	public void addHCodeList(CodeList codeList, TableDescription tableDescription) throws Exception {
		HLCodeList hlCodeList = convertToHlCodeList(codeList, tableDescription.getName());
		persistence.addHCodeList(hlCodeList);
		tableDescriptionCache.addTableDescription(codeList.getId(), tableDescription);
	}

	/**
	 * Same flow as addHCodeList, and the cache entry for the id is written again with the given
	 * description.
	 */
	public void updateHCodeList(CodeList codeList, TableDescription tableDescription) throws Exception {
		HLCodeList hlCodeList = convertToHlCodeList(codeList, tableDescription.getName());
		persistence.updateHCodeList(hlCodeList);
		tableDescriptionCache.addTableDescription(codeList.getId(), tableDescription);
	}

	/**
	 * The database row is deleted first, and the method returns whatever the cache removes for
	 * that id.
	 */
	public TableDescription removeHCodeList(String codeListId) throws Exception {
		persistence.removeHCodeList(codeListId);
		return tableDescriptionCache.removeTableDescription(codeListId);
	}

	public TableDescription getCodeListTableDescription(String codeListId) {
		return tableDescriptionCache.getTableDescription(codeListId);
	}

	public ArrayList<CodeList> getParentCodeList(String codeListId) throws SQLException {
		return persistence.getParentCodeList(codeListId);
	}

	public HLCodeList getHCodeListTableDescription(String childCodeListId, String parentCodeListId) throws SQLException {

		logger.trace("getHCodeListTableDescription childCodeListId: " + childCodeListId + " parentCodeListId: " + parentCodeListId);		

		return persistence.getHCodeList(childCodeListId, parentCodeListId);
	}

	/**
	 * Walks every column and records the referenced code list id and column id of the
	 * HL_PARENT_CODE and HL_CHILD_CODE columns; if a type appears more than once, the last such
	 * column wins. Example: columns [ID, HL_PARENT_CODE referencing "A" with id "p", HL_CHILD_CODE
	 * referencing "B" with id "c"] give HLCodeList(id, tableName, "A", "p", "B", "c"). The method
	 * throws if either referenced id is still null, which also happens when a matching column has
	 * a null reference; missing column ids are not checked.
	 */
	public static HLCodeList convertToHlCodeList(CodeList codeList, String tableName) throws Exception {
		String codeListId = codeList.getId();
		String parentId = null;
		String parentColumnId = null;
		String childId = null;
		String childColumnId = null;
		for (CodeListColumn column: codeList.getColumns()) {

			switch (column.getType()) {
			case HL_PARENT_CODE:
				parentId = column.getReferencedCodeListId();
				parentColumnId = column.getId();
				break;
			case HL_CHILD_CODE:
				childId = column.getReferencedCodeListId();
				childColumnId = column.getId();
				break;
			default:
				break;
			}	
		}
		if (parentId == null || childId == null)
			throw new Exception("No parent or child found for code list " + codeList);
		HLCodeList hlCodeList = new HLCodeList(codeListId, tableName, parentId, parentColumnId, childId, childColumnId);
		return hlCodeList;
	}

}
