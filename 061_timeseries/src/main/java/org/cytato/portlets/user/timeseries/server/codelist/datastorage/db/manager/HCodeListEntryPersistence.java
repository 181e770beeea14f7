/*
 * Stores and reads the HCODE_LIST table, where each row links a code list id to its data table
 * name and to its parent and child code lists and columns. The static methods create the table or
 * check that it exists without needing an instance. The instance methods depend on statements
 * prepared once in initialize against one connection and reused on every call, each call clearing
 * parameters first. Rows become HLCodeList objects through deserializeHCodeList, and
 * getTableDescriptions gives the id-to-table-name map that the manager loads into its cache.
 */
package org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.manager;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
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
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model.HLCodeList;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model.TableDescription;

public class HCodeListEntryPersistence {

	protected static final int CHAR_LIMIT = 32672;

	public static final String HCODELIST_ENTRY_TABLE = "HCODE_LIST";
	public static final String CREATE_HCODELIST_TABLE_QUERY = "CREATE TABLE HCODE_LIST "
			+ "(id varchar(255) not null, table_name varchar(255) not null, "
			+ "parent_codelist_id varchar(255) not null, parent_code_column_name varchar(255) not null, "
			+ "child_codelist_id varchar(255) not null, child_codelist_column_name varchar(255) not null)";

	public static final String LIST_HCODELIST_ENTRY_QUERY = "SELECT id, table_name FROM HCODE_LIST";
	public static final String LIST_COMPLETE_HCODELIST_ENTRY_QUERY = "SELECT * FROM HCODE_LIST";
	public static final String INSERT_HCODELIST_ENTRY_QUERY = "INSERT INTO HCODE_LIST "
			+ "(id, table_name, parent_codelist_id, parent_code_column_name, "
			+ "child_codelist_id, child_codelist_column_name) VALUES (?,?,?,?,?,?)";
	public static final String UPDATE_HCODELIST_ENTRY_QUERY = "UPDATE HCODE_LIST SET "
			+ "table_name = ?, parent_codelist_id = ?, parent_code_column_name = ?, "
			+ "child_codelist_id = ?, child_codelist_column_name = ? WHERE id = ?";
	public static final String REMOVE_HCODELIST_ENTRY_QUERY = "DELETE FROM HCODE_LIST WHERE id = ?";
	public static final String LIST_PARENT_CODELIST_ENTRY_QUERY = 
			"SELECT CL.* FROM HCODE_LIST HL, CODE_LIST CL WHERE HL.child_codelist_id = ? AND HL.parent_codelist_id = CL.id";
	public static final String GET_HCODELIST_ENTRY_QUERY = "SELECT * FROM HCODE_LIST WHERE child_codelist_id = ? AND parent_codelist_id = ?";

	protected Logger logger = Logger.getLogger(HCodeListEntryPersistence.class);

	/**
	 * Every call on this instance shares these statements, so each method clears and rebinds
	 * parameters before it executes; they stay null until initialize runs.
	 */
	protected PreparedStatement listCompleteHCodeListEntriesPreparedStatement;	
	protected PreparedStatement listHCodeListEntriesPreparedStatement;
	protected PreparedStatement insertHCodeListEntryPreparedStatement;
	protected PreparedStatement updateHCodeListEntryPreparedStatement;
	protected PreparedStatement removeHCodeListEntryPreparedStatement;
	protected PreparedStatement listParentCodelistEntry;
	protected PreparedStatement getHCodeListEntryPreparedStatement;

	public HCodeListEntryPersistence() {
	}

	/**
	 * Must be called once before any instance method. Every statement is tied to the given
	 * connection, so that connection has to stay open for as long as this object is used.
	 */
	public void initialize(Connection connection) throws SQLException {
		listCompleteHCodeListEntriesPreparedStatement = connection.prepareStatement(LIST_COMPLETE_HCODELIST_ENTRY_QUERY);
		listHCodeListEntriesPreparedStatement = connection.prepareStatement(LIST_HCODELIST_ENTRY_QUERY);
		insertHCodeListEntryPreparedStatement = connection.prepareStatement(INSERT_HCODELIST_ENTRY_QUERY);
		updateHCodeListEntryPreparedStatement = connection.prepareStatement(UPDATE_HCODELIST_ENTRY_QUERY);
		removeHCodeListEntryPreparedStatement = connection.prepareStatement(REMOVE_HCODELIST_ENTRY_QUERY);
		listParentCodelistEntry = connection.prepareStatement(LIST_PARENT_CODELIST_ENTRY_QUERY);
		getHCodeListEntryPreparedStatement = connection.prepareStatement(GET_HCODELIST_ENTRY_QUERY);
	}

	/**
	 * The statement is closed in finally whether or not creation succeeds. An SQLException from
	 * preparing or executing it, for example because the table already exists, is rethrown wrapped
	 * with a message.
	 */
	public static void createTables(Connection connection) throws Exception {
		PreparedStatement createCodeListTablePreparedStatement = null;
		try {
			createCodeListTablePreparedStatement = connection.prepareStatement(CREATE_HCODELIST_TABLE_QUERY);
			createCodeListTablePreparedStatement.executeUpdate();
		} catch (SQLException e) {
			throw new Exception("Exception creating code list entry table", e);
		} finally {
			if (createCodeListTablePreparedStatement != null)
				createCodeListTablePreparedStatement.close();
		}
	}

	/**
	 * Asks the JDBC metadata for a table named HCODE_LIST in schema "APP" and throws if none is
	 * found. The result set is closed on both paths.
	 */
	public static void checkConsistency(Connection connection) throws Exception {
		DatabaseMetaData metaData = connection.getMetaData();
		ResultSet resultSet = metaData.getTables(null, "APP", HCODELIST_ENTRY_TABLE, null);
		try {
			if (!resultSet.next())
				throw new Exception("Code " + HCODELIST_ENTRY_TABLE + " table not found");
		} finally {
			resultSet.close();
		}
	}

	/**
	 * Runs SELECT * so that deserializeHCodeList finds all six columns. The list keeps the order
	 * the database returns, and it is empty when the table has no rows.
	 */
	public List<HLCodeList> listCodeList() throws SQLException {
		List<HLCodeList> codeLists = new LinkedList<HLCodeList>();
		ResultSet resultSet = listCompleteHCodeListEntriesPreparedStatement.executeQuery();
		while (resultSet.next()) {
			HLCodeList codeList = deserializeHCodeList(resultSet);
			codeLists.add(codeList);
		}
		resultSet.close();
		return codeLists;
	}

	/**
	 * Parameter positions follow the column order in INSERT_HCODELIST_ENTRY_QUERY, with id first.
	 * There is no duplicate check, so adding an id that is already stored inserts a second row.
	 */
	public void addHCodeList(HLCodeList codeList) throws Exception {
		insertHCodeListEntryPreparedStatement.clearParameters();
		insertHCodeListEntryPreparedStatement.setString(1, codeList.getId());
		insertHCodeListEntryPreparedStatement.setString(2, codeList.getTableName());
		insertHCodeListEntryPreparedStatement.setString(3, codeList.getParentCodeListId());
		insertHCodeListEntryPreparedStatement.setString(4, codeList.getParentCodeColumn());
		insertHCodeListEntryPreparedStatement.setString(5, codeList.getChildCodeListId());
		insertHCodeListEntryPreparedStatement.setString(6, codeList.getChildCodeColumn());
		insertHCodeListEntryPreparedStatement.executeUpdate();		
	}

	/**
	 * The id is bound last, at position 6, because it fills the WHERE clause while positions 1 to
	 * 5 follow the SET list. If no row has that id, zero rows change and no exception is raised.
	 */
	public void updateHCodeList(HLCodeList codeList) throws Exception {
		updateHCodeListEntryPreparedStatement.clearParameters();
		updateHCodeListEntryPreparedStatement.setString(1, codeList.getTableName());
		updateHCodeListEntryPreparedStatement.setString(2, codeList.getParentCodeListId());
		updateHCodeListEntryPreparedStatement.setString(3, codeList.getParentCodeColumn());
		updateHCodeListEntryPreparedStatement.setString(4, codeList.getChildCodeListId());
		updateHCodeListEntryPreparedStatement.setString(5, codeList.getChildCodeColumn());
		updateHCodeListEntryPreparedStatement.setString(6, codeList.getId());
		updateHCodeListEntryPreparedStatement.executeUpdate();		
	}

	public void removeHCodeList(String codeListId) throws Exception {
		removeCodeListEntry(codeListId);
	}

	protected void removeCodeListEntry(String codeListId) throws Exception {
		removeHCodeListEntryPreparedStatement.clearParameters();
		removeHCodeListEntryPreparedStatement.setString(1, codeListId);
		removeHCodeListEntryPreparedStatement.executeUpdate();		
	}

	/**
	 * Joins HCODE_LIST with CODE_LIST and returns the code lists whose id appears as
	 * parent_codelist_id in some row whose child_codelist_id equals the given id. Each joined row
	 * is turned into a CodeList by CodeListEntryPersistence.deserializeCodeList, so a child with
	 * two parent entries yields two results, and a child with none yields an empty list.
	 */
	public ArrayList<CodeList> getParentCodeList(String codeListId) throws SQLException {
		listParentCodelistEntry.clearParameters();
		listParentCodelistEntry.setString(1, codeListId);
		ResultSet resultSet = listParentCodelistEntry.executeQuery();
		ArrayList<CodeList> codeLists = new ArrayList<CodeList>();
		while (resultSet.next()) {
			CodeList codeList = CodeListEntryPersistence.deserializeCodeList(resultSet);
			codeLists.add(codeList);
		}
		resultSet.close();
		return codeLists;
	}

	/**
	 * Only the first matching row is read, and null is returned when no row pairs this child with
	 * this parent. The result set is closed on both return paths.
	 */
	public HLCodeList getHCodeList(String childCodeListId, String parentCodeListId) throws SQLException {
		getHCodeListEntryPreparedStatement.clearParameters();
		getHCodeListEntryPreparedStatement.setString(1, childCodeListId);
		getHCodeListEntryPreparedStatement.setString(2, parentCodeListId);
		ResultSet resultSet = getHCodeListEntryPreparedStatement.executeQuery();
		if (resultSet.next()) {
			HLCodeList hlCodeList = deserializeHCodeList(resultSet);
			resultSet.close();
			return hlCodeList;
		}
		resultSet.close();
		return null;
	}

	/**
	 * Reads columns by name, so it works for any result set that contains these six HCODE_LIST
	 * columns. The cursor must already be on a row, since the method does not advance it.
	 */
	public static HLCodeList deserializeHCodeList(ResultSet resultSet) throws SQLException {
		HLCodeList codeList = new HLCodeList();
		codeList.setId(resultSet.getString("id"));
		codeList.setTableName(resultSet.getString("table_name"));
		codeList.setParentCodeListId(resultSet.getString("parent_codelist_id"));
		codeList.setParentCodeColumn(resultSet.getString("parent_code_column_name"));
		codeList.setChildCodeListId(resultSet.getString("child_codelist_id"));
		codeList.setChildCodeColumn(resultSet.getString("child_codelist_column_name"));
		return codeList;
	}

	/**
	 * Only id and table_name are selected. Each row becomes a TableDescription built from the
	 * table name alone. The LinkedHashMap keeps row order, and when an id appears twice the later
	 * row replaces the earlier one.
	 */
	public Map<String, TableDescription> getTableDescriptions() throws SQLException {
		Map<String, TableDescription> codeLists = new LinkedHashMap<String, TableDescription>();
		ResultSet resultSet = listHCodeListEntriesPreparedStatement.executeQuery();
		while(resultSet.next()) {
			String id = resultSet.getString("id");
			String tableName = resultSet.getString("table_name");
			TableDescription tableDescription = new TableDescription(tableName);
			codeLists.put(id, tableDescription);
		}
		resultSet.close();
		return codeLists;
	}

}
