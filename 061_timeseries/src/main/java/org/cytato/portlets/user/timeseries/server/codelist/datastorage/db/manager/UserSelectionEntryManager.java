/*
 * Tracks which table holds each user's selection for a code list, by pairing a USERS_SELECTION
 * table with a table description cache keyed by UserSelectionKey(username, code list id). Per
 * selection table, it also builds and keeps prepared INSERT, DELETE-by-id and DELETE-all
 * statements, keyed by table name and created on first request. initialize loads the cache from
 * the existing rows and must run before adds, removes or lookups. removeAllUserSelections deletes
 * a user's rows, then drops that user's cache entries and closes the statements kept for their
 * tables.
 */
package org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.manager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.DBStorage;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.TableDescriptionCache;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model.TableDescription;

public class UserSelectionEntryManager {

	protected Logger logger = Logger.getLogger(UserSelectionEntryManager.class);

	protected TableDescriptionCache<UserSelectionKey> tableDescriptionCache = new TableDescriptionCache<UserSelectionKey>();
	protected UserSelectionEntryTablePersistence persistence = new UserSelectionEntryTablePersistence();
	/**
	 * Each map goes from a selection table name to a statement prepared on the connection passed
	 * the first time that table was requested. Entries are only dropped through
	 * removeBufferedPreparedStatement.
	 */
	protected Map<String, PreparedStatement> insertPreparedStatement = new HashMap<String, PreparedStatement>();
	protected Map<String, PreparedStatement> removePreparedStatement = new HashMap<String, PreparedStatement>();
	protected Map<String, PreparedStatement> removeAllPreparedStatement = new HashMap<String, PreparedStatement>();

	public UserSelectionEntryManager() {
	}

	public static void createTables(Connection connection) throws Exception {
		UserSelectionEntryTablePersistence.createTables(connection);
	}

	public static void checkConsistency(Connection connection) throws Exception {
		UserSelectionEntryTablePersistence.checkConsistency(connection);
	}

	/**
	 * Persistence must be initialized first, because getTableDescriptions uses the list statement
	 * that it prepares.
	 */
	public void initialize(Connection connection) throws SQLException, Exception {
		persistence.initialize(connection);
		tableDescriptionCache.addToCache(connection, persistence.getTableDescriptions());
	}

	/**
	 * The row is written before the cache entry, so a failed insert leaves the cache unchanged.
	 */
	public void addUserSelectionEntry(String username, String codeListId, TableDescription tableDescription) throws Exception {
		persistence.addUserSelection(username, codeListId, tableDescription);
		tableDescriptionCache.addTableDescription(new UserSelectionKey(username, codeListId), tableDescription);
	}

	/**
	 * If the database delete fails, the error is logged and an empty list is returned with the
	 * cache left untouched. Otherwise every cached key for this username is removed, its
	 * statements are closed, and its description is returned so the caller knows which tables were
	 * affected.
	 */
	public List<TableDescription> removeAllUserSelections(String username) {
		List<TableDescription> removedTables = new LinkedList<TableDescription>();
		try {
			persistence.removeUserSelections(username);
		} catch (Exception e) {
			logger.error("Error removing the user selection entries of " + username, e);
			return removedTables;
		}
		// Loops over a copy of the keys, so removing entries from the cache inside the loop does
		// not change the collection being walked.
		List<UserSelectionKey> keys = new LinkedList<UserSelectionKey>(tableDescriptionCache.getKeys());
		for (UserSelectionKey key: keys) {
			if (key.getUsername().equals(username)) {
				TableDescription tableDescription = tableDescriptionCache.removeTableDescription(key);
				removeBufferedPreparedStatement(tableDescription);
				removedTables.add(tableDescription);
			}
		}
		return removedTables;
	}

	public TableDescription getUserSelectionTableDescription(String username, String codeListId) {
		return tableDescriptionCache.getTableDescription(new UserSelectionKey(username, codeListId));
	}

	/**
	 * Removes and closes the insert, remove and remove-all statements kept under this table name.
	 * Names with no statement give null, which closeStatement skips.
	 */
	protected void removeBufferedPreparedStatement(TableDescription tableDescription) {
		closeStatement(insertPreparedStatement.remove(tableDescription.getName()));
		closeStatement(removePreparedStatement.remove(tableDescription.getName()));
		closeStatement(removeAllPreparedStatement.remove(tableDescription.getName()));
	}

	/**
	 * A close failure is only logged, so one bad statement does not stop the others from being
	 * closed.
	 */
	private void closeStatement(PreparedStatement statement) {
		if (statement == null) return;
		try {
			statement.close();
		} catch (SQLException e) {
			logger.warn("Error closing a prepared statement", e);
		}
	}

	/**
	 * The connection argument is used only when no statement exists yet for this table name. Later
	 * calls return the cached statement, still bound to the first connection.
	 */
	public PreparedStatement getInsertSelectionPreparedStatement(Connection connection, TableDescription tableDescription) throws SQLException {
		PreparedStatement statement = insertPreparedStatement.get(tableDescription.getName());
		if (statement == null) {
			String sql = generateInsertStatement(tableDescription);
			logger.trace("Insert sql " + sql);
			statement = connection.prepareStatement(sql);
			insertPreparedStatement.put(tableDescription.getName(), statement);
		}
		return statement;
	}

	/**
	 * With table T and an id column named X, this produces INSERT INTO T ("X") VALUES (?). The
	 * column name is in double quotes and the table name is not, so the column is matched exactly
	 * as it is spelled.
	 */
	protected String generateInsertStatement(TableDescription description) {
		StringBuilder sql = new StringBuilder();
		sql.append("INSERT INTO ");
		sql.append(description.getName());
		sql.append(" (\"");
		sql.append(DBStorage.ID_COLUMN.getName());
		sql.append("\") VALUES (?)");
		return sql.toString();
	}

	public PreparedStatement getRemoveSelectionPreparedStatement(Connection connection, TableDescription tableDescription) throws SQLException {
		PreparedStatement statement = removePreparedStatement.get(tableDescription.getName());
		if (statement == null) {
			String sql = generateRemoveStatement(tableDescription);
			logger.trace("Remove sql " + sql);
			statement = connection.prepareStatement(sql);
			removePreparedStatement.put(tableDescription.getName(), statement);
		}
		return statement;
	}

	/**
	 * With table T and id column X, this produces DELETE FROM T WHERE "X" = ?, so one bound id
	 * removes the matching rows.
	 */
	protected String generateRemoveStatement(TableDescription description) {
		StringBuilder sql = new StringBuilder();
		sql.append("DELETE FROM ");
		sql.append(description.getName());
		sql.append(" WHERE \"");
		sql.append(DBStorage.ID_COLUMN.getName());
		sql.append("\" = ?");
		return sql.toString();
	}

	public PreparedStatement getRemoveAllSelectionPreparedStatement(Connection connection, TableDescription tableDescription) throws SQLException {
		PreparedStatement statement = removeAllPreparedStatement.get(tableDescription.getName());
		if (statement == null) {
			String sql = generateRemoveAllStatement(tableDescription);
			logger.trace("Remove All sql " + sql);
			statement = connection.prepareStatement(sql);
			removeAllPreparedStatement.put(tableDescription.getName(), statement);
		}
		return statement;
	}

	/**
	 * Has no WHERE clause and no parameters, so running it clears the whole selection table.
	 */
	protected String generateRemoveAllStatement(TableDescription description) {
		StringBuilder sql = new StringBuilder();
		sql.append("DELETE FROM ");
		sql.append(description.getName());
		return sql.toString();
	}

}
