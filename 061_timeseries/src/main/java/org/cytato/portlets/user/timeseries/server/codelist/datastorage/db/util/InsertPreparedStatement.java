/*
 * Builds one parameterized INSERT for a table and an ordered column list, then runs it once per
 * row map. Each column's value is looked up by name and bound with that column's SQL type.
 * generateStatement must be called before executeUpdate, because it sets both the prepared
 * statement and the column order the placeholders follow. close releases whatever statement is
 * current.
 */
package org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Map;

import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model.TableColumn;

/**
 * An insert of rows (column name to value) into a table.
 */
public class InsertPreparedStatement {

	protected PreparedStatement statement;
	protected List<TableColumn> columns;

	/**
	 * Wraps each column name in double quotes and adds one placeholder per column. For columns a
	 * and b on table t the SQL is INSERT INTO t ("a","b") VALUES (?,?). A second call closes the
	 * earlier statement before preparing the new one, so only one statement is held at a time.
	 */
	public String generateStatement(Connection connection, String table, List<TableColumn> columns) throws Exception {
		this.columns = columns;
		StringBuilder names = new StringBuilder(), marks = new StringBuilder();
		for (TableColumn column : columns) {
			if (names.length() > 0) {
				names.append(',');
				marks.append(',');
			}
			names.append('"').append(column.getName()).append('"');
			marks.append('?');
		}
		String sql = "INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")";
		if (statement != null)
			statement.close();
		statement = connection.prepareStatement(sql);
		return sql;
	}

	public int executeUpdate(Map<String, Object> row) throws Exception {
		// Parameter i+1 takes the row's value for column i. A column the row lacks is bound as
		// null, since Map.get returns null for a missing key.
		statement.clearParameters();
		for (int i = 0; i < columns.size(); i++)
			statement.setObject(i + 1, row.get(columns.get(i).getName()), columns.get(i).getSqlType());
		return statement.executeUpdate();
	}

	public void close() throws Exception {
		if (statement != null)
			statement.close();
	}
}
