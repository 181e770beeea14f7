/*
 * Stores the USERS_SELECTION table, where each row links a username and a code list id to the name
 * of a table. The static methods create the table or check that it exists. The instance methods
 * use three statements prepared in initialize and reused on every call. getTableDescriptions turns
 * all rows into a map from UserSelectionKey to TableDescription, which the manager loads into its
 * cache.
 */
package org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.manager;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model.TableDescription;

public class UserSelectionEntryTablePersistence {
	
	public static final String USERS_SELECTION_ENTRY_TABLE = "USERS_SELECTION";
	/**
	 * The table has no key or unique constraint, so the same username and code list pair can be
	 * stored more than once.
	 */
	public static final String CREATE_USERS_SELECTION_ENTRY_QUERY = "CREATE TABLE USERS_SELECTION "
			+ "(username varchar(255) not null, codelist_id varchar(255) not null, table_name varchar(255) not null)";
	public static final String LIST_COMPLETE_USERS_SELECTION_ENTRIES_QUERY = "SELECT * FROM USERS_SELECTION";
	public static final String INSERT_USER_SELECTION_ENTRY_QUERY = "INSERT INTO USERS_SELECTION "
			+ "(username, codelist_id, table_name) VALUES (?,?,?)";
	public static final String REMOVE_USER_SELECTIONS_ENTRY_QUERY = "DELETE FROM USERS_SELECTION WHERE username = ?";
	
	protected Logger logger = Logger.getLogger(UserSelectionEntryTablePersistence.class);

	protected PreparedStatement listUserSelectionEntriesPreparedStatement;	
	protected PreparedStatement insertUserSelectionEntryPreparedStatement;
	protected PreparedStatement removeUserSelectionEntryPreparedStatement;

	public UserSelectionEntryTablePersistence() {
	}

	/**
	 * Must run before addUserSelection, removeUserSelections or getTableDescriptions, which use
	 * these statements. The connection must stay open for as long as they are used.
	 */
	public void initialize(Connection connection) throws SQLException {
		listUserSelectionEntriesPreparedStatement = connection.prepareStatement(LIST_COMPLETE_USERS_SELECTION_ENTRIES_QUERY);
		insertUserSelectionEntryPreparedStatement = connection.prepareStatement(INSERT_USER_SELECTION_ENTRY_QUERY);
		removeUserSelectionEntryPreparedStatement = connection.prepareStatement(REMOVE_USER_SELECTIONS_ENTRY_QUERY);
	}

	/**
	 * The inner finally closes the statement even when execution fails. Any SQLException from
	 * preparing, executing or closing reaches the outer catch and is wrapped with the table name.
	 */
	public static void createTables(Connection connection) throws Exception {
		try {
			PreparedStatement createCodeListTablePreparedStatement = connection.prepareStatement(CREATE_USERS_SELECTION_ENTRY_QUERY);
			try {
				createCodeListTablePreparedStatement.executeUpdate();
			} finally {
				createCodeListTablePreparedStatement.close();
			}
		} catch (SQLException e) {
			throw new Exception("Exception creating " + USERS_SELECTION_ENTRY_TABLE + " table", e);
		}
	}

	/**
	 * Throws unless the JDBC metadata lists a USERS_SELECTION table in schema "APP". The result
	 * set is closed either way.
	 */
	public static void checkConsistency(Connection connection) throws Exception {
		DatabaseMetaData metaData = connection.getMetaData();
		ResultSet resultSet = metaData.getTables(null, "APP", USERS_SELECTION_ENTRY_TABLE, null);
		try {
			if (!resultSet.next())
				throw new Exception("Code " + USERS_SELECTION_ENTRY_TABLE + " table not found");
		} finally {
			resultSet.close();
		}
	}

	/**
	 * Only the table name is taken from the description. No check is made for an existing row with
	 * the same pair.
	 */
	public void addUserSelection(String username, String codeListId, TableDescription tableDescription) throws Exception {
		insertUserSelectionEntryPreparedStatement.clearParameters();
		insertUserSelectionEntryPreparedStatement.setString(1, username);
		insertUserSelectionEntryPreparedStatement.setString(2, codeListId);
		insertUserSelectionEntryPreparedStatement.setString(3, tableDescription.getName());
		insertUserSelectionEntryPreparedStatement.executeUpdate();		
	}

	/**
	 * Deletes every row for the username. When there are none, zero rows change and no error is
	 * raised.
	 */
	public void removeUserSelections(String username) throws Exception {
		removeUserSelectionEntryPreparedStatement.clearParameters();
		removeUserSelectionEntryPreparedStatement.setString(1, username);
		removeUserSelectionEntryPreparedStatement.executeUpdate();		
	}

	/**
	 * Builds each key from username and codelist_id and each value from table_name alone. The
	 * LinkedHashMap keeps row order, and a repeated pair keeps only the table name from the later
	 * row.
	 */
	public Map<UserSelectionKey, TableDescription> getTableDescriptions() throws SQLException {
		Map<UserSelectionKey, TableDescription> codeLists = new LinkedHashMap<UserSelectionKey, TableDescription>();
		ResultSet resultSet = listUserSelectionEntriesPreparedStatement.executeQuery();
		while(resultSet.next()) {
			String username = resultSet.getString("username");
			String codeListId = resultSet.getString("codelist_id");
			String tableName = resultSet.getString("table_name");
			UserSelectionKey key = new UserSelectionKey(username, codeListId);
			TableDescription tableDescription = new TableDescription(tableName);
			codeLists.put(key, tableDescription);
		}
		resultSet.close();
		return codeLists;
	}

}
