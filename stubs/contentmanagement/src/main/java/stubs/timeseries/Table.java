/*
 * Stand-in support for the Time Series service: one stored table (an imported CSV, a curation or a code list)
 * with its description, its columns, its rows and, for a curation, the state of its edit session.
 */
package stubs.timeseries;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodeListType;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.DataType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Status;

public class Table implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String IMPORT = "import", CURATION = "curation", CODELIST = "codelist";

	/** One row: its id, its values in column order, and its number of matches under an edit session (1: right). */
	public static class Row implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;
		public String[] values;
		public int count;

		public Row(int id, String[] values) {
			this.id = id;
			this.values = values;
		}
	}

	public String id, kind, scope, owner, name, description, agencyId = "", publisher, rights, source, sourceId;
	public Calendar created = Calendar.getInstance(), modified = Calendar.getInstance();
	public float version = 1;
	public boolean isFinal;
	public CodeListType type = CodeListType.Simple;
	public Status status = Status.Open;
	public int dataVersion;
	public List<CodelistColumnDefinition> columns = new ArrayList<CodelistColumnDefinition>();
	public List<Row> rows = new ArrayList<Row>();
	/** Edit session: the column, the value type asked for, and the column's type before the session. */
	public CodelistColumnDefinition editColumn;
	public DataType editType;
	public CodelistColumnType previousType;
	public String previousRelated;

	public int column(String columnId) {
		for (int i = 0; i < columns.size(); i++)
			if (columns.get(i).getId().equals(columnId))
				return i;
		throw new IllegalArgumentException("No column " + columnId + " in " + id);
	}

	public Row row(int rowId) {
		for (Row row : rows)
			if (row.id == rowId)
				return row;
		throw new IllegalArgumentException("No row " + rowId + " in " + id);
	}

	/** The values of the first column of the given type, or null. */
	public List<String> values(CodelistColumnType type) {
		for (int i = 0; i < columns.size(); i++)
			if (columns.get(i).getColumnType() == type) {
				List<String> values = new ArrayList<String>();
				for (Row row : rows)
					values.add(row.values[i]);
				return values;
			}
		return null;
	}

	public void touch() {
		modified = Calendar.getInstance();
		dataVersion++;
	}
}
