/*
 * Builds GWT-Ext grid metadata for code lists and an HTML tooltip for a time series. The field
 * builder makes one string field per column plus a trailing "id" field for the record store. The
 * column builder makes one sortable column per code-list column and moves the key column to the
 * front. The tooltip escapes the title and description and leaves out the description line when it
 * is null.
 */
package org.cytato.portlets.user.timeseries.client.datagrid;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.widgets.grid.ColumnConfig;

/**
 * Grid definitions for code lists and tool tips of time series.
 */
public class DataGridUtil {

	/** A text field per code-list column, plus the row id. */
	public static FieldDef[] getFieldDefsCodeListColumn(ArrayList<CodeListColumn> columns) {
		// The array has one slot more than there are columns so the row id can go last: 3 columns
		// give 4 fields, slots 0 to 2 from the columns and slot 3 for "id".
		FieldDef[] fields = new FieldDef[columns.size() + 1];
		for (int i = 0; i < columns.size(); i++)
			fields[i] = new StringFieldDef(columns.get(i).getId());
		fields[columns.size()] = new StringFieldDef("id");
		return fields;
	}

	/** A sortable grid column per code-list column, the key column first. */
	public static ColumnConfig[] createColumnGridConfigsCodeListColumn(ArrayList<CodeListColumn> columns, String keyId) {
		ArrayList<ColumnConfig> configs = new ArrayList<ColumnConfig>();
		for (CodeListColumn column : columns) {
			// The arguments are header text, data index, a width of 100 pixels and sortable set to
			// true.
			ColumnConfig config = new ColumnConfig(column.getLabel(), column.getId(), 100, true);
			// The key column is put at index 0 and the others are appended in their given order. A
			// null keyId never matches, so the order stays as given.
			if (column.getId().equals(keyId))
				configs.add(0, config);
			else
				configs.add(config);
		}
		return configs.toArray(new ColumnConfig[configs.size()]);
	}

	public static String getTimeSeriesToolTip(GWTTS ts) {
		return "<b>" + escapeHtml(ts.getTitle()) + "</b><br/>" + (ts.getDescription() == null ? "" : escapeHtml(ts.getDescription()) + "<br/>") + "Creator: " + ts.getCreator()
				+ "<br/>Created: " + ts.getCreationDate() + "<br/>Rows: " + ts.getDimension();
	}

	/**
	 * A null stays null, and the caller's string concatenation then writes it as the text "null".
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		return SafeHtmlUtils.htmlEscape(s);
	}
}
