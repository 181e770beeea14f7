package org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model;

/**
 * A column of a database table: its name and SQL type (java.sql.Types).
 */
public class TableColumn {

	protected String name;
	protected int sqlType;

	public TableColumn(String name, int sqlType) {
		this.name = name;
		this.sqlType = sqlType;
	}

	public String getName() {
		return name;
	}

	public int getSqlType() {
		return sqlType;
	}

	@Override
	public String toString() {
		return name + ":" + sqlType;
	}
}
