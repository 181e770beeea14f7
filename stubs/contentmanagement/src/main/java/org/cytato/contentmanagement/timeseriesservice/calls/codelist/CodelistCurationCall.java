/*
 * Stand-in for the Time Series service's client of code lists under curation: it starts a curation from an
 * imported CSV, changes columns, checks values against a type and runs edit sessions that mark and fix errors.
 */
package org.cytato.contentmanagement.timeseriesservice.calls.codelist;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.contentmanagement.timeseriesservice.stubs.CLUnderCurationItem;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodeListType;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.DataType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Limit;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Order;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Status;

import stubs.timeseries.Store;
import stubs.timeseries.Table;

public class CodelistCurationCall {

	protected final String id;

	public CodelistCurationCall(String user, String curationId, CYTATOScope scope, CYTATOSecurityManager[] securityManagers) {
		this.id = curationId;
	}

	public static List<CLUnderCurationItem> getItems(String user, CYTATOScope scope, CYTATOSecurityManager[] securityManagers) {
		List<CLUnderCurationItem> items = new ArrayList<CLUnderCurationItem>();
		for (Table table : Store.list(Table.CURATION, scope, user))
			items.add(new CLUnderCurationItem(table));
		return items;
	}

	public static CLUnderCurationItem getItem(String id, String user, CYTATOScope scope, CYTATOSecurityManager[] securityManagers) throws Exception {
		return new CLUnderCurationItem(Store.get(id));
	}

	/** A curation holding a copy of the CSV's rows, every column Undefined text. */
	public static String startCurationMode(String csvId, String user, CodeListType type, CYTATOScope scope, CYTATOSecurityManager[] securityManagers) throws Exception {
		Table curation = Store.copy(Store.get(csvId), Table.CURATION, user);
		curation.type = type;
		for (CodelistColumnDefinition column : curation.columns) {
			column.setColumnType(CodelistColumnType.Undefined);
			column.setDataType(DataType.Text);
			column.setRelatedCodelistId(null);
		}
		curation.status = Status.Close;
		Store.save();
		return curation.id;
	}

	protected Table table() throws Exception {
		return Store.get(id);
	}

	public void remove() throws Exception {
		Store.remove(id);
	}

	public void setProperties(String agencyId, String description, boolean isFinal, String name, float version) throws Exception {
		Table t = table();
		t.agencyId = agencyId;
		t.description = description;
		t.isFinal = isFinal;
		t.name = name;
		t.version = version;
		t.touch();
		Store.save();
	}

	public long getSize() throws Exception {
		return table().rows.size();
	}

	public List<CodelistColumnDefinition> getColumnsDefinition() throws Exception {
		return new ArrayList<CodelistColumnDefinition>(table().columns);
	}

	public String getDataAsJson(Limit limit, Order order) throws Exception {
		Table t = table();
		return Store.json(t, t.rows, limit, order);
	}

	public String getCodes(Limit limit, Order order) throws Exception {
		return getDataAsJson(limit, order);
	}

	public Status getCurationStatus() throws Exception {
		return table().status;
	}

	public void setLabel(String columnId, String label) throws Exception {
		Table t = table();
		t.columns.get(t.column(columnId)).setLabel(label);
		t.touch();
		Store.save();
	}

	public void changeColumnType(String columnId, CodelistColumnType type) throws Exception {
		changeColumnType(columnId, type, null);
	}

	public void changeColumnType(String columnId, CodelistColumnType type, String relatedCodelistId) throws Exception {
		Table t = table();
		CodelistColumnDefinition column = t.columns.get(t.column(columnId));
		t.previousType = column.getColumnType();
		t.previousRelated = column.getRelatedCodelistId();
		column.setColumnType(type);
		column.setRelatedCodelistId(relatedCodelistId);
		t.touch();
		Store.save();
	}

	public void removeColumn(String columnId) throws Exception {
		Table t = table();
		int c = t.column(columnId);
		t.columns.remove(c);
		for (Table.Row row : t.rows) {
			List<String> values = new ArrayList<String>(java.util.Arrays.asList(row.values));
			values.remove(c);
			row.values = values.toArray(new String[values.size()]);
		}
		t.touch();
		Store.save();
	}

	public int checkCorrectness(String columnId, DataType type) throws Exception {
		Table t = table();
		int c = t.column(columnId), errors = 0;
		for (Table.Row row : t.rows)
			if (Store.wrong(row.values[c], type))
				errors++;
		return errors;
	}

	public int checkCorrectness(String columnId, CodelistColumnType type, String relatedCodelistId) throws Exception {
		Table t = table();
		int c = t.column(columnId), errors = 0;
		for (Table.Row row : t.rows)
			if (Store.wrong(row.values[c], type, t, relatedCodelistId))
				errors++;
		return errors;
	}

	public void edit(String columnId) throws Exception {
		edit(columnId, null);
	}

	/**
	 * Opens an edit session on a column: each row's count is its number of matches, 1 when its value is right
	 * for the column and 0 when it is wrong.
	 */
	public void edit(String columnId, DataType type) throws Exception {
		Table t = table();
		t.editColumn = t.columns.get(t.column(columnId));
		t.editType = type;
		for (Table.Row row : t.rows)
			count(t, row);
		t.touch();
		Store.save();
	}

	protected void count(Table t, Table.Row row) throws Exception {
		String value = row.values[t.column(t.editColumn.getId())];
		row.count = Store.wrong(value, t.editType) || Store.wrong(value, t.editColumn.getColumnType(), t, t.editColumn.getRelatedCodelistId()) ? 0 : 1;
	}

	public Status getEditingStatus() throws Exception {
		return table().editColumn != null ? Status.Close : Status.Open;
	}

	public boolean isUnderEditing() throws Exception {
		return table().editColumn != null;
	}

	public CodelistColumnDefinition getColumnInEditMode() throws Exception {
		return table().editColumn;
	}

	public long getErrorCount() throws Exception {
		Table t = table();
		long errors = 0;
		for (Table.Row row : t.rows)
			if (t.editColumn != null && row.count != 1)
				errors++;
		return errors;
	}

	public void replaceValue(String value, int rowId, String columnId) throws Exception {
		Table t = table();
		Table.Row row = t.row(rowId);
		row.values[t.column(columnId)] = value;
		if (t.editColumn != null)
			count(t, row);
		t.touch();
		Store.save();
	}

	public void removeAllErrors() throws Exception {
		Table t = table();
		for (Iterator<Table.Row> i = t.rows.iterator(); t.editColumn != null && i.hasNext();)
			if (i.next().count != 1)
				i.remove();
		t.touch();
		Store.save();
	}

	/** Closes the edit session keeping the column's new types. */
	public void saveEditing() throws Exception {
		Table t = table();
		if (t.editColumn != null && t.editType != null)
			t.editColumn.setDataType(t.editType);
		close(t);
	}

	/** Closes the edit session giving the column back its type from before the session. */
	public void removeEdit() throws Exception {
		Table t = table();
		if (t.editColumn != null && t.previousType != null) {
			t.editColumn.setColumnType(t.previousType);
			t.editColumn.setRelatedCodelistId(t.previousRelated);
		}
		close(t);
	}

	protected void close(Table t) {
		t.editColumn = null;
		t.editType = null;
		for (Table.Row row : t.rows)
			row.count = 0;
		t.touch();
		Store.save();
	}
}
