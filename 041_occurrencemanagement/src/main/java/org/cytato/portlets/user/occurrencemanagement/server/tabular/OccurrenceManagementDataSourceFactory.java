/*
 * Serves an occurrence set's table to the grid through the shared JDBC connection of
 * OccurrenceService. createDataSource maps the id to a table name once. The returned source
 * answers getColumns with a row-number column followed by the table's own columns, keyed c1, c2
 * and so on. It answers getRows with one page of rows whose cells use those keys. Both methods
 * lock on OccurrenceService.class, so only one thread at a time uses the connection through this
 * code.
 */
package org.cytato.portlets.user.occurrencemanagement.server.tabular;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.cytato.data.harmonization.occurrence.impl.OccurrenceService;
import org.cytato.portlets.user.tdw.server.datasource.DataSource;
import org.cytato.portlets.user.tdw.server.datasource.DataSourceFactory;
import org.cytato.portlets.user.tdw.shared.model.ColumnKey;
import org.cytato.portlets.user.tdw.shared.model.DataRow;

/**
 * Opens the table of an occurrence set (the table id is the resource id) by JDBC; the first column is
 * the row number.
 */
public class OccurrenceManagementDataSourceFactory implements DataSourceFactory {

	public static final String ID = "OccurrenceManagementDataSourceFactory";
	private static final ColumnKey ROW = new ColumnKey("_row", "#");

	public String getId() {
		return ID;
	}

	public DataSource createDataSource(final String tableId) {
		final String table = OccurrenceService.getTableName(tableId);
		return new DataSource() {
			public List<ColumnKey> getColumns() throws Exception {
				synchronized (OccurrenceService.class) {
					Statement st = OccurrenceService.getConnection().createStatement();
					try {
						// The always-false condition returns no rows, so only the result's
						// metadata is read.
						ResultSetMetaData md = st.executeQuery("SELECT * FROM " + table + " WHERE 1 = 0")
								.getMetaData();
						List<ColumnKey> columns = new ArrayList<ColumnKey>();
						columns.add(ROW);
						for (int i = 1; i <= md.getColumnCount(); i++)
							columns.add(new ColumnKey("c" + i, md.getColumnName(i)));
						return columns;
					} finally {
						// Closing the statement also closes its result set; the shared connection
						// stays open.
						st.close();
					}
				}
			}

			public List<DataRow> getRows(int offset, int limit) throws Exception {
				synchronized (OccurrenceService.class) {
					PreparedStatement ps = OccurrenceService.getConnection()
							.prepareStatement("SELECT * FROM " + table + " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
					try {
						ps.setInt(1, offset);
						ps.setInt(2, limit);
						ResultSet rs = ps.executeQuery();
						List<DataRow> rows = new ArrayList<DataRow>();
						// The same thread may re-enter the monitor it already holds; this runs a
						// second query for each page.
						List<ColumnKey> columns = getColumns();
						while (rs.next()) {
							DataRow row = new DataRow();
							// Numbers continue across pages: with offset 20 the first row fetched
							// is "21".
							row.set(ROW, String.valueOf(offset + rows.size() + 1));
							// Starting at 1 skips the row-number key, so list index i matches JDBC
							// column i. A table with 3 columns gives a key list of size 4, and
							// columns 1 to 3 are read.
							for (int i = 1; i < columns.size(); i++)
								row.set(columns.get(i), rs.getString(i));
							rows.add(row);
						}
						return rows;
					} finally {
						ps.close();
					}
				}
			}
		};
	}
}
