package org.cytato.portlets.user.tdw.server.datasource;

import java.util.List;

import org.cytato.portlets.user.tdw.shared.model.ColumnKey;
import org.cytato.portlets.user.tdw.shared.model.DataRow;

/**
 * One table as the grid reads it. The first column is the row key.
 */
public interface DataSource {

	List<ColumnKey> getColumns() throws Exception;

	List<DataRow> getRows(int offset, int limit) throws Exception;
}
