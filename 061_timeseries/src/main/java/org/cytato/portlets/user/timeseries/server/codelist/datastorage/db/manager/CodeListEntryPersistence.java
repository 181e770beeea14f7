/*
 * Stores code list metadata in two tables: CODE_LIST with one row per code list, and
 * CODE_LIST_COLUMN with one row per column, tagged by codelist_id. initialize prepares all nine
 * statements on one connection and must run before any instance method. Each method then reuses
 * its statement, clearing parameters first. Static methods create the two tables or check that
 * they exist in schema APP. Rows are turned back into CodeList and CodeListColumn objects by the
 * deserialize methods, which map stored enum names back with valueOf.
 */
package org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.manager;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListType;
import org.cytato.portlets.user.timeseries.client.datagrid.model.ColumnType;
import org.cytato.portlets.user.timeseries.client.datagrid.model.ValueType;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model.TableDescription;

public class CodeListEntryPersistence {
	
	// SQL QUERIES ON CODE LIST TABLE
	protected static final int CHAR_LIMIT = 32672;
	public static final String CODELIST_ENTRY_TABLE = "CODE_LIST";
	public static final String CREATE_CODELIST_TABLE_QUERY = "CREATE TABLE "+CODELIST_ENTRY_TABLE+" (id varchar(255) not null, name varchar(1000) not null, description varchar("+CHAR_LIMIT+") not null, owner varchar(255) not null, creationDate date not null, lastModifiedDate date not null, agencyId varchar(1000) not null, version varchar(255) not null, size int not null, type varchar(255) not null, table_name varchar(255) not null)";
	/**
	 * Reads only id and table_name, which is all getTableDescriptions needs.
	 */
	public static final String LIST_CODELIST_ENTRY_QUERY = "SELECT id, table_name FROM "+CODELIST_ENTRY_TABLE;
	public static final String LIST_COMPLETE_CODELIST_ENTRY_QUERY = "SELECT * FROM "+CODELIST_ENTRY_TABLE;
	public static final String INSERT_CODELIST_ENTRY_QUERY = "INSERT INTO "+CODELIST_ENTRY_TABLE+" (id, name, description, owner, creationDate, lastModifiedDate, agencyId, version, size, type, table_name) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * The ten SET values come first and the id is the eleventh parameter, matching the setter
	 * order in updateCodeListEntry.
	 */
	public static final String UPDATE_CODELIST_ENTRY_QUERY = "UPDATE "+CODELIST_ENTRY_TABLE+" SET name = ?, description = ?, owner = ?, creationDate = ?, lastModifiedDate = ?, agencyId = ?, version = ?, size = ?, type = ?, table_name = ? WHERE id = ?";
	public static final String REMOVE_CODELIST_ENTRY_QUERY = "DELETE FROM "+CODELIST_ENTRY_TABLE+" WHERE id = ?";
	
	// SQL QUERIES ON CODE LIST COLUMN TABLE
	public static final String CODELIST_COLUMN_ENTRY_TABLE = "CODE_LIST_COLUMN";
	public static final String CREATE_CODELIST_COLUMN_TABLE_QUERY = "CREATE TABLE "+CODELIST_COLUMN_ENTRY_TABLE+" (codelist_id varchar(255) not null, id varchar(255) not null, label varchar(255) not null, type varchar(255) not null, value_type varchar(255) not null)";
	/**
	 * SELECT * is used because deserializeCodeListColumn reads the columns by name.
	 */
	public static final String LIST_CODELIST_COLUMNS_ENTRY_QUERY = "SELECT * FROM "+CODELIST_COLUMN_ENTRY_TABLE+" WHERE codelist_id = ?";
	public static final String INSERT_CODELIST_COLUMN_ENTRY_QUERY = "INSERT INTO "+CODELIST_COLUMN_ENTRY_TABLE+" (codelist_id, id, label, type, value_type) VALUES (?,?,?,?,?)";
	/**
	 * codelist_id is both set and matched, and updateCodeListColumnEntry passes the same value to
	 * both, so a row never moves to another code list.
	 */
	public static final String UPDATE_CODELIST_COLUMN_ENTRY_QUERY = "UPDATE "+CODELIST_COLUMN_ENTRY_TABLE+" SET codelist_id = ?, label = ?, type = ?, value_type = ? WHERE id = ? AND codelist_id = ?";
	/**
	 * Deletes every column row of one code list in a single statement.
	 */
	public static final String REMOVE_CODELIST_COLUMN_ENTRY_QUERY = "DELETE FROM "+CODELIST_COLUMN_ENTRY_TABLE+" WHERE codelist_id = ?";
	
	// LOGGER
	protected Logger logger = Logger.getLogger(CodeListEntryPersistence.class);
	
	// PREPARED STATEMENTS
	protected PreparedStatement listCompleteCodeListEntriesPreparedStatement;
	/**
	 * Each statement is bound to the connection passed to initialize and stays null until then, so
	 * earlier calls fail with a NullPointerException.
	 */
	protected PreparedStatement listCodeListEntriesPreparedStatement;
	protected PreparedStatement insertCodeListEntryPreparedStatement;
	protected PreparedStatement updateCodeListEntryPreparedStatement;
	protected PreparedStatement removeCodeListEntryPreparedStatement;
	
	protected PreparedStatement listCodeListColumnEntriesPreparedStatement;
	protected PreparedStatement insertCodeListColumnEntryPreparedStatement;
	protected PreparedStatement updateCodeListColumnEntryPreparedStatement;
	protected PreparedStatement removeCodeListColumnEntryPreparedStatement;
	
	
	// CONSTRUCTOR METHOD
	public CodeListEntryPersistence() { }
	
	
	// PUBLIC METHODS
	public void initialize(Connection connection) throws SQLException {
		// CodeList Prepared Statements
		this.listCompleteCodeListEntriesPreparedStatement = connection.prepareStatement(LIST_COMPLETE_CODELIST_ENTRY_QUERY);
		this.listCodeListEntriesPreparedStatement = connection.prepareStatement(LIST_CODELIST_ENTRY_QUERY);
		this.insertCodeListEntryPreparedStatement = connection.prepareStatement(INSERT_CODELIST_ENTRY_QUERY);
		this.updateCodeListEntryPreparedStatement = connection.prepareStatement(UPDATE_CODELIST_ENTRY_QUERY);
		this.removeCodeListEntryPreparedStatement = connection.prepareStatement(REMOVE_CODELIST_ENTRY_QUERY);
		
		// CodeListColumns Prepared Statements
		this.listCodeListColumnEntriesPreparedStatement = connection.prepareStatement(LIST_CODELIST_COLUMNS_ENTRY_QUERY);
		this.insertCodeListColumnEntryPreparedStatement = connection.prepareStatement(INSERT_CODELIST_COLUMN_ENTRY_QUERY);
		this.updateCodeListColumnEntryPreparedStatement = connection.prepareStatement(UPDATE_CODELIST_COLUMN_ENTRY_QUERY);
		this.removeCodeListColumnEntryPreparedStatement = connection.prepareStatement(REMOVE_CODELIST_COLUMN_ENTRY_QUERY);
	}
	
	/**
	 * Creates the descriptor table and then the column table. If the first CREATE fails, for
	 * example because the table already exists, the wrapped exception is thrown and the second is
	 * never attempted. If only the second fails, the first table remains.
	 */
	public static void createTables(Connection connection) throws Exception {
		// CREATE THE DESCRIPTOR TABLE
		PreparedStatement createCodeListTablePreparedStatement = null;
		try {
			createCodeListTablePreparedStatement = connection.prepareStatement(CREATE_CODELIST_TABLE_QUERY);
			createCodeListTablePreparedStatement.executeUpdate();
		} catch (SQLException e) {
			throw new Exception("Exception creating code list \""+CODELIST_ENTRY_TABLE+"\" entry table", e);
		} finally {
			// The statement is closed whether the CREATE succeeded or threw.
			if (createCodeListTablePreparedStatement != null) createCodeListTablePreparedStatement.close();
		}
		
		// CREATE THE COLUMN DESCRIPTORS TABLE
		PreparedStatement createCodeListColumnTablePreparedStatement = null;
		try {
			createCodeListColumnTablePreparedStatement = connection.prepareStatement(CREATE_CODELIST_COLUMN_TABLE_QUERY);
			createCodeListColumnTablePreparedStatement.executeUpdate();
		} catch (SQLException e) {
			throw new Exception("Exception creating code list column table", e);
		} finally {
			if (createCodeListColumnTablePreparedStatement != null) createCodeListColumnTablePreparedStatement.close();
		}
	}
	
	/**
	 * Checks that the two tables exist, using JDBC metadata lookups in schema APP by exact table
	 * name. An empty result raises an exception. Only the tables' existence is checked, not their
	 * column layout.
	 */
	public static void checkConsistency(Connection connection) throws Exception {
		// Check CODE_LIST table
		DatabaseMetaData metaData = connection.getMetaData();
		ResultSet resultSet = metaData.getTables(null, "APP", "CODE_LIST", null);
		try {
			if (!resultSet.next()) 
				throw new Exception("Code List Entry table not found");
		} finally {
			// Closing in finally releases the result set even when the not-found exception is
			// thrown.
			resultSet.close();
		}
		
		// Check CODE_LIST_COLUMN table
		resultSet = metaData.getTables(null, "APP", "CODE_LIST_COLUMN", null);
		try {
			if (!resultSet.next()) 
				throw new Exception("Code List columns Entry table not found");
		} finally {
			resultSet.close();
		}
	}
	
	
	/**
	 * For each code list row, getCodeListColumns runs a second prepared statement on the same
	 * connection while this result set is still open. The LinkedList keeps the rows in the order
	 * the database returns them, which the query does not fix.
	 */
	public List<CodeList> listCodeListEntries() throws SQLException {
		List<CodeList> codeLists = new LinkedList<CodeList>();
		ResultSet resultSet = this.listCompleteCodeListEntriesPreparedStatement.executeQuery();
		while (resultSet.next()) {
			CodeList codeList = deserializeCodeList(resultSet);
			ArrayList<CodeListColumn> columns = getCodeListColumns(codeList.getId());
			codeList.setColumns(columns);
			codeLists.add(codeList);
		}
		resultSet.close();
		return codeLists;
	}
	
	
	/**
	 * Parameters follow the column order of INSERT_CODELIST_ENTRY_QUERY. The code list id becomes
	 * the row key that the update and remove statements match on.
	 */
	protected void insertCodeListEntry(CodeList codeList, String tableName) throws Exception {
		this.insertCodeListEntryPreparedStatement.clearParameters();
		this.insertCodeListEntryPreparedStatement.setString(1, codeList.getId());
		this.insertCodeListEntryPreparedStatement.setString(2, codeList.getName());
		this.insertCodeListEntryPreparedStatement.setString(3, codeList.getDescription());
		this.insertCodeListEntryPreparedStatement.setString(4, codeList.getOwner());
		// A null creation or last-modified date throws a NullPointerException here, before
		// executeUpdate runs. Because the column type is date, only the day is stored, not the
		// time of day.
		this.insertCodeListEntryPreparedStatement.setDate(5, new Date(codeList.getCreationDate().getTime()));
		this.insertCodeListEntryPreparedStatement.setDate(6, new Date(codeList.getLastModifiedDate().getTime()));
		this.insertCodeListEntryPreparedStatement.setString(7, codeList.getAgencyId());
		this.insertCodeListEntryPreparedStatement.setFloat(8, codeList.getVersion());
		this.insertCodeListEntryPreparedStatement.setLong(9, codeList.getSize());
		// deserializeCodeList reads this back with CodeListType.valueOf, so toString must yield
		// the constant's name for the round trip to work.
		this.insertCodeListEntryPreparedStatement.setString(10, codeList.getCodeListType().toString());
		this.insertCodeListEntryPreparedStatement.setString(11, tableName);
		this.insertCodeListEntryPreparedStatement.executeUpdate();
	}
	
	protected void updateCodeListEntry(CodeList codeList, String tableName) throws Exception {
		this.updateCodeListEntryPreparedStatement.clearParameters();
		this.updateCodeListEntryPreparedStatement.setString(1, codeList.getName());
		this.updateCodeListEntryPreparedStatement.setString(2, codeList.getDescription());
		this.updateCodeListEntryPreparedStatement.setString(3, codeList.getOwner());
		this.updateCodeListEntryPreparedStatement.setDate(4, new Date(codeList.getCreationDate().getTime()));
		this.updateCodeListEntryPreparedStatement.setDate(5, new Date(codeList.getLastModifiedDate().getTime()));
		this.updateCodeListEntryPreparedStatement.setString(6, codeList.getAgencyId());
		this.updateCodeListEntryPreparedStatement.setFloat(7, codeList.getVersion());
		this.updateCodeListEntryPreparedStatement.setLong(8, codeList.getSize());
		this.updateCodeListEntryPreparedStatement.setString(9, codeList.getCodeListType().toString());
		this.updateCodeListEntryPreparedStatement.setString(10, tableName);
		// The id is bound last because it fills the WHERE clause after the ten SET values.
		this.updateCodeListEntryPreparedStatement.setString(11, codeList.getId());
		this.updateCodeListEntryPreparedStatement.executeUpdate();
	}
	
	protected void removeCodeListEntry(String codeListId) throws Exception {
		this.removeCodeListEntryPreparedStatement.clearParameters();
		this.removeCodeListEntryPreparedStatement.setString(1, codeListId);
		// The update count is not checked, so an unknown id deletes nothing without any error.
		this.removeCodeListEntryPreparedStatement.executeUpdate();
	}
	
	/**
	 * Returns an empty list when the code list has no column rows. Row order is whatever the
	 * database returns.
	 */
	public ArrayList<CodeListColumn> getCodeListColumns(String codeListId) throws SQLException {
		this.listCodeListColumnEntriesPreparedStatement.clearParameters();
		this.listCodeListColumnEntriesPreparedStatement.setString(1, codeListId);
		
		ArrayList<CodeListColumn> columns = new ArrayList<CodeListColumn>();
		ResultSet resultSet = this.listCodeListColumnEntriesPreparedStatement.executeQuery();
		while (resultSet.next()) {
			CodeListColumn column = deserializeCodeListColumn(resultSet);
			columns.add(column);
		}
		resultSet.close();
		return columns;
	}
	
	protected void insertCodeListColumnEntry(CodeListColumn codeListColumn, String codeListId) throws Exception {
		this.insertCodeListColumnEntryPreparedStatement.clearParameters();
		this.insertCodeListColumnEntryPreparedStatement.setString(1, codeListId);
		this.insertCodeListColumnEntryPreparedStatement.setString(2, codeListColumn.getId());
		this.insertCodeListColumnEntryPreparedStatement.setString(3, codeListColumn.getLabel());
		// Both enums are stored by toString and parsed by valueOf in deserializeCodeListColumn, so
		// they must produce constant names.
		this.insertCodeListColumnEntryPreparedStatement.setString(4, codeListColumn.getType().toString());
		this.insertCodeListColumnEntryPreparedStatement.setString(5, codeListColumn.getValueType().toString());
		this.insertCodeListColumnEntryPreparedStatement.executeUpdate();
	}
	
	protected void updateCodeListColumnEntry(CodeListColumn codeListColumn, String codeListId) throws Exception {
		this.updateCodeListColumnEntryPreparedStatement.clearParameters();
		this.updateCodeListColumnEntryPreparedStatement.setString(1, codeListId);
		this.updateCodeListColumnEntryPreparedStatement.setString(2, codeListColumn.getLabel());
		this.updateCodeListColumnEntryPreparedStatement.setString(3, codeListColumn.getType().toString());
		this.updateCodeListColumnEntryPreparedStatement.setString(4, codeListColumn.getValueType().toString());
		this.updateCodeListColumnEntryPreparedStatement.setString(5, codeListColumn.getId());
		// The WHERE clause matches on both column id and code list id, so the same column id under
		// different code lists refers to separate rows.
		this.updateCodeListColumnEntryPreparedStatement.setString(6, codeListId);
		this.updateCodeListColumnEntryPreparedStatement.executeUpdate();
	}
	
	protected void removeCodeListColumnEntries(String codeListId) throws Exception {
		this.removeCodeListColumnEntryPreparedStatement.clearParameters();
		this.removeCodeListColumnEntryPreparedStatement.setString(1, codeListId);
		this.removeCodeListColumnEntryPreparedStatement.executeUpdate();
	}
	
	/**
	 * Builds a map from code list id to a TableDescription holding only the table name, kept in
	 * row order. If the same id appears twice, the later row replaces the earlier one.
	 */
	public Map<String, TableDescription> getTableDescriptions() throws SQLException {
		Map<String, TableDescription> codeLists = new LinkedHashMap<String, TableDescription>();
		ResultSet resultSet = this.listCodeListEntriesPreparedStatement.executeQuery();
		while (resultSet.next()) {
			String id = resultSet.getString("id");
			String tableName = resultSet.getString("table_name");
			
			TableDescription tableDescription = new TableDescription(tableName);
			codeLists.put(id, tableDescription);
		}
		resultSet.close();
		return codeLists;
	}
	
	
	/**
	 * Reads the current row by column name. valueOf throws IllegalArgumentException for a type
	 * name that is not a CodeListType constant, and NullPointerException if the type is SQL NULL.
	 */
	public static CodeList deserializeCodeList(ResultSet resultSet) throws SQLException {
		CodeList codeList = new CodeList();
		codeList.setId(resultSet.getString("id"));
		codeList.setName(resultSet.getString("name"));
		codeList.setDescription(resultSet.getString("description"));
		codeList.setOwner(resultSet.getString("owner"));
		codeList.setCreationDate(resultSet.getDate("creationDate"));
		codeList.setLastModifiedDate(resultSet.getDate("lastModifiedDate"));
		codeList.setAgencyId(resultSet.getString("agencyId"));
		codeList.setVersion(resultSet.getFloat("version"));
		codeList.setSize(resultSet.getLong("size"));
		String codeListType = resultSet.getString("type");
		CodeListType type = CodeListType.valueOf(codeListType);
		codeList.setCodeListType(type);
		return codeList;
	}

	/**
	 * Takes the current row of a CODE_LIST_COLUMN query. An unknown or null type or value_type
	 * string makes valueOf throw, so one bad row aborts the whole column list.
	 */
	public static CodeListColumn deserializeCodeListColumn(ResultSet resultSet) throws SQLException {
		CodeListColumn codeListColumn = new CodeListColumn();
		codeListColumn.setId(resultSet.getString("id"));
		codeListColumn.setLabel(resultSet.getString("label"));
		
		String type = resultSet.getString("type");
		ColumnType columnType = ColumnType.valueOf(type);
		codeListColumn.setType(columnType);
		
		String vType = resultSet.getString("value_type");
		ValueType valueType = ValueType.valueOf(vType);
		codeListColumn.setValueType(valueType);
		return codeListColumn;
	}
	
}
