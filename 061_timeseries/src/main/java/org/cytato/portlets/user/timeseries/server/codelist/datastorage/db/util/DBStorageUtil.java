package org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn;
import org.cytato.portlets.user.timeseries.server.codelist.DataOrder;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.DBStorage;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model.TableColumn;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model.TableDescription;

/**
 * The SQL (Derby) of the code-list store. Column names are quoted, so they keep their case. A table's JSON column
 * holds each row as a JSON object; pages of rows are answered as
 * {"response":{"value":{"items":[..],"total_count":n,"version":1}}}.
 */
public class DBStorageUtil {

	protected static Logger logger = Logger.getLogger(DBStorageUtil.class);

	public static void printDBTables(Connection connection) throws Exception {
		ResultSet tables = connection.getMetaData().getTables(null, "APP", null, new String[] {"TABLE"});
		while (tables.next())
			logger.trace("table: " + tables.getString("TABLE_NAME"));
		tables.close();
	}

	public static List<TableColumn> getTableColumns(Connection connection, String tableName) throws Exception {
		List<TableColumn> columns = new ArrayList<TableColumn>();
		DatabaseMetaData metaData = connection.getMetaData();
		ResultSet resultSet = metaData.getColumns(null, "APP", tableName, null);
		while (resultSet.next())
			columns.add(new TableColumn(resultSet.getString("COLUMN_NAME"), resultSet.getInt("DATA_TYPE")));
		resultSet.close();
		return columns;
	}

	public static int getTableSize(Connection connection, String tableName) throws Exception {
		PreparedStatement statement = connection.prepareStatement("SELECT COUNT(*) FROM " + tableName);
		try {
			ResultSet resultSet = statement.executeQuery();
			int size = resultSet.next() ? resultSet.getInt(1) : 0;
			resultSet.close();
			return size;
		} finally {
			statement.close();
		}
	}

	/** A text column per code-list column, named by its id. */
	public static List<TableColumn> convertToTableColumn(List<CodeListColumn> columns) {
		List<TableColumn> tableColumns = new ArrayList<TableColumn>();
		for (CodeListColumn column : columns)
			tableColumns.add(new TableColumn(column.getId(), Types.VARCHAR));
		return tableColumns;
	}

	protected static String q(String name) {
		return "\"" + name + "\"";
	}

	public static String generateCreationQuery(TableDescription table) {
		StringBuilder sql = new StringBuilder("CREATE TABLE " + table.getName() + " (");
		boolean first = true;
		for (TableColumn column : table.getColumns()) {
			if (!first)
				sql.append(", ");
			first = false;
			sql.append(q(column.getName())).append(column.getSqlType() == Types.INTEGER ? " INT" : " VARCHAR(32672)");
		}
		return sql.append(")").toString();
	}

	/** Fills the JSON column with the row's other columns as a JSON object. */
	public static String generateUpdateQuery(TableDescription table) {
		StringBuilder json = new StringBuilder();
		for (TableColumn column : table.getColumns()) {
			if (column.getName().equals(DBStorage.JSON_COLUMN_NAME))
				continue;
			json.append(json.length() == 0 ? "'{" : " || ',").append(JSONQuote(column.getName())).append(":' || JSONQUOTE(").append(q(column.getName())).append(")");
		}
		return "UPDATE " + table.getName() + " SET " + q(DBStorage.JSON_COLUMN_NAME) + " = " + json + " || '}'";
	}

	private static String JSONQuote(String name) {
		return DBPreparedStatementCache.jsonQuote(name).replace("'", "''");
	}

	protected static String orderBy(String alias, String orderColumn, DataOrder order) {
		if (orderColumn == null)
			return "";
		return " ORDER BY " + alias + q(orderColumn) + (order == DataOrder.DESC ? " DESC" : " ASC");
	}

	/** A condition on the search term over the search columns (the term is given as an SQL literal, its quotes doubled). */
	protected static String where(String searchTerm, String[] searchColumns) {
		if (searchTerm == null || searchTerm.isEmpty() || searchColumns == null || searchColumns.length == 0)
			return "";
		String term = "'%" + searchTerm.toLowerCase().replace("'", "''") + "%'";
		StringBuilder sql = new StringBuilder(" WHERE ");
		for (int i = 0; i < searchColumns.length; i++)
			sql.append(i > 0 ? " OR " : "").append("LOWER(").append(q(searchColumns[i])).append(") LIKE ").append(term);
		return sql.toString();
	}

	public static String generateJSONSelectQuery(TableDescription table, String orderColumn, DataOrder order) {
		return generateJSONSelectQuery(table, orderColumn, order, null, null);
	}

	public static String generateJSONSelectQuery(TableDescription table, String orderColumn, DataOrder order, String searchTerm, String[] searchColumns) {
		return "SELECT " + q(DBStorage.JSON_COLUMN_NAME) + " FROM " + table.getName() + where(searchTerm, searchColumns) + orderBy("", orderColumn, order);
	}

	public static String generateCOUNTSelectQuery(TableDescription table, String orderColumn, DataOrder order, String searchTerm, String[] searchColumns) {
		return "SELECT COUNT(*) FROM " + table.getName() + where(searchTerm, searchColumns);
	}

	/** The page [start, start+limit) of the JSON column, the total being the table's size. */
	public static String generateJSon(int start, int limit, ResultSet resultSet, TableDescription table) throws Exception {
		return generateJSon(start, limit, resultSet, table.getSize());
	}

	public static String generateJSon(int start, int limit, ResultSet resultSet, int count) throws Exception {
		StringBuilder items = new StringBuilder();
		int row = 0;
		while (resultSet.next() && row < start + limit) {
			if (row++ < start)
				continue;
			if (items.length() > 0)
				items.append(',');
			items.append(resultSet.getString(1));
		}
		resultSet.close();
		return "{\"response\":{\"value\":{\"items\":[" + items + "],\"total_count\":" + count + ",\"version\":1}}}";
	}

	/** Selects into the user selection the code-list rows whose code is a child of the parent code (parameter 1). */
	public static String generateAddAllParentValuesCodeListToUserSelectionQuery(TableDescription userSelection, TableDescription codeList, TableDescription bridge, String codeColumnId, String childCodeColumn) {
		return "INSERT INTO " + userSelection.getName() + " (" + q(DBStorage.ID_COLUMN.getName()) + ") SELECT cl." + q(DBStorage.ID_COLUMN.getName()) + " FROM "
				+ codeList.getName() + " cl, " + bridge.getName() + " b WHERE cl." + q(codeColumnId) + " = b." + q(childCodeColumn) + " AND b." + q(parentColumn(bridge, childCodeColumn)) + " = ?";
	}

	private static String parentColumn(TableDescription bridge, String childCodeColumn) {
		for (TableColumn column : bridge.getColumns())
			if (!column.getName().equals(childCodeColumn) && !column.getName().equals(DBStorage.ID_COLUMN.getName()) && !column.getName().equals(DBStorage.JSON_COLUMN_NAME))
				return column.getName();
		return childCodeColumn;
	}

	public static String generateAddAllCodeListValuesToUserSelectionQuery(TableDescription userSelection, TableDescription codeList) {
		return "INSERT INTO " + userSelection.getName() + " (" + q(DBStorage.ID_COLUMN.getName()) + ") SELECT " + q(DBStorage.ID_COLUMN.getName()) + " FROM " + codeList.getName();
	}

	public static String generateJSONUserSelectionQuery(TableDescription userSelection, TableDescription codeList, String orderColumn, DataOrder order) {
		return "SELECT cl." + q(DBStorage.JSON_COLUMN_NAME) + " FROM " + codeList.getName() + " cl, " + userSelection.getName() + " us WHERE cl." + q(DBStorage.ID_COLUMN.getName())
				+ " = us." + q(DBStorage.ID_COLUMN.getName()) + orderBy("cl.", orderColumn, order);
	}

	public static String generateUserSelectionQuery(TableDescription userSelection, TableDescription codeList, CodeListColumn codeColumn) {
		return "SELECT cl." + q(codeColumn.getId()) + " FROM " + codeList.getName() + " cl, " + userSelection.getName() + " us WHERE cl." + q(DBStorage.ID_COLUMN.getName())
				+ " = us." + q(DBStorage.ID_COLUMN.getName());
	}

	public static List<String> extractList(ResultSet resultSet, String column) throws Exception {
		List<String> values = new ArrayList<String>();
		while (resultSet.next())
			values.add(resultSet.getString(1));
		resultSet.close();
		return values;
	}

	/** Counts the code-list rows whose code is a child of the parent code (parameter 1). */
	public static String generateCOUNTCodeListSelectQuery(TableDescription codeList, TableDescription bridge, String codeColumn, String parentColumn, String childColumn) {
		return "SELECT COUNT(*) FROM " + codeList.getName() + " cl, " + bridge.getName() + " b WHERE cl." + q(codeColumn) + " = b." + q(childColumn) + " AND b." + q(parentColumn) + " = ?";
	}

	public static String generateJSONCodeListSelectQuery(TableDescription codeList, TableDescription bridge, String codeColumn, String parentColumn, String childColumn, String orderColumn, DataOrder order) {
		return "SELECT cl." + q(DBStorage.JSON_COLUMN_NAME) + " FROM " + codeList.getName() + " cl, " + bridge.getName() + " b WHERE cl." + q(codeColumn) + " = b." + q(childColumn)
				+ " AND b." + q(parentColumn) + " = ?" + orderBy("cl.", orderColumn, order);
	}
}
