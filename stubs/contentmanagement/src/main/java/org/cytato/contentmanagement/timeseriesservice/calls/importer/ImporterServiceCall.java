/* Stand-in for the Time Series service's client of one import: it loads, describes, pages and exports its rows. */
package org.cytato.contentmanagement.timeseriesservice.calls.importer;

import java.io.File;
import java.util.List;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.contentmanagement.timeseriesservice.calls.RSWrapper;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.ColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.EntryType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Limit;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Order;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Status;

import stubs.timeseries.Store;
import stubs.timeseries.Table;

public class ImporterServiceCall {

	protected final String id;

	public ImporterServiceCall(EndpointReferenceType endpoint, CYTATOScope scope, CYTATOSecurityManager... securityManagers) {
		this.id = endpoint.getAddress().toString().substring(ImporterFactoryCall.ADDRESS.length());
	}

	public void importData(final RSWrapper wrapper, final char delimiter, final String charsetName, final boolean hasHeader, final boolean[] columnsToImport) throws Exception {
		Table table = Store.get(id);
		if (wrapper.getFiles().isEmpty()) {
			// the file comes after the request: read it when the wrapper is closed
			wrapper.onClose(new Runnable() {
				public void run() {
					try {
						importData(wrapper, delimiter, charsetName, hasHeader, columnsToImport);
					} catch (Exception e) {
						// kept as the import's Error status
					}
				}
			});
			return;
		}
		try {
			List<File> files = wrapper.getFiles();
			Store.load(table, files.get(0), delimiter, charsetName, hasHeader, columnsToImport);
			table.status = Status.Close;
		} catch (Exception e) {
			table.status = Status.Error;
			throw e;
		} finally {
			Store.save();
		}
	}

	/**
	 * Imports with normalization: the flagged columns become two, the normalized column (the flagged column's
	 * label) and the value column (its value), one row per flagged column.
	 */
	public void importData(final RSWrapper wrapper, final char delimiter, final String charsetName, final boolean hasHeader, final boolean[] columnsToImport,
			final boolean[] columnsToNormalize, final String normalizedColumnName, final String valueColumnName) throws Exception {
		if (wrapper.getFiles().isEmpty()) {
			wrapper.onClose(new Runnable() {
				public void run() {
					try {
						importData(wrapper, delimiter, charsetName, hasHeader, columnsToImport, columnsToNormalize, normalizedColumnName, valueColumnName);
					} catch (Exception e) {
						// kept as the import's Error status
					}
				}
			});
			return;
		}
		importData(wrapper, delimiter, charsetName, hasHeader, columnsToImport);
		Table t = Store.get(id);
		List<Integer> flagged = new java.util.ArrayList<Integer>(), kept = new java.util.ArrayList<Integer>();
		for (int i = 0; i < t.columns.size(); i++)
			(columnsToNormalize != null && i < columnsToNormalize.length && columnsToNormalize[i] ? flagged : kept).add(i);
		if (flagged.isEmpty())
			return;
		List<CodelistColumnDefinition> columns = new java.util.ArrayList<CodelistColumnDefinition>();
		for (int i : kept)
			columns.add(t.columns.get(i));
		columns.add(new CodelistColumnDefinition("n0", normalizedColumnName, t.columns.get(0).getColumnType(), org.cytato.contentmanagement.timeseriesservice.stubs.types.DataType.Text, null));
		columns.add(new CodelistColumnDefinition("n1", valueColumnName, t.columns.get(0).getColumnType(), org.cytato.contentmanagement.timeseriesservice.stubs.types.DataType.Text, null));
		List<Table.Row> rows = new java.util.ArrayList<Table.Row>();
		for (Table.Row row : t.rows)
			for (int f : flagged) {
				String[] v = new String[kept.size() + 2];
				for (int k = 0; k < kept.size(); k++)
					v[k] = row.values[kept.get(k)];
				v[kept.size()] = t.columns.get(f).getLabel();
				v[kept.size() + 1] = row.values[f];
				rows.add(new Table.Row(rows.size() + 1, v));
			}
		t.columns = columns;
		t.rows = rows;
		t.touch();
		Store.save();
	}

	/** The state of the import: Open while the data is awaited, then Close, or Error. */
	public Status getImportStatus() throws Exception {
		return Store.get(id).status;
	}

	/** The number of rows imported. */
	public long getImportedRows() throws Exception {
		return Store.get(id).rows.size();
	}

	public ColumnDefinition[] getColumnsDefinition() throws Exception {
		List<CodelistColumnDefinition> columns = Store.get(id).columns;
		ColumnDefinition[] definitions = new ColumnDefinition[columns.size()];
		for (int i = 0; i < definitions.length; i++)
			definitions[i] = new ColumnDefinition(columns.get(i).getId(), columns.get(i).getLabel(), EntryType.Undefined, columns.get(i).getDataType());
		return definitions;
	}

	public String getDataAsJson(Limit limit, Order order) throws Exception {
		Table table = Store.get(id);
		return Store.json(table, table.rows, limit, order);
	}

	public String exportAsCsv(boolean putHeader, String delimiter, String charset, boolean[] columns) throws Exception {
		return Store.export(Store.get(id), putHeader, delimiter, charset, columns);
	}
}
