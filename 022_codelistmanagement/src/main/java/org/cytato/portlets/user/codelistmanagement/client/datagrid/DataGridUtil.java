/*
 * Builds gwt-ext grid pieces from column configurations: store field definitions, column configs
 * and HTML header labels. It also builds HTML tooltips for CSVs, curations and code lists. The
 * column mode helpers switch a set of grid columns between highlight, read-only and error-edit
 * modes. Names, descriptions, owners and labels go through htmlEscape before they are placed in
 * markup.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid;

import com.google.gwt.core.client.GWT;
import com.gwtext.client.core.NameValuePair;
import com.gwtext.client.core.Template;
import com.gwtext.client.data.BooleanFieldDef;
import com.gwtext.client.data.DateFieldDef;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.FloatFieldDef;
import com.gwtext.client.data.IntegerFieldDef;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.widgets.grid.ColumnConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.cytato.portlets.user.codelistmanagement.client.data.GWTCSV;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCuration;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.column.DataGridColumn;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.column.DataGridColumnMode;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSValueType;

public class DataGridUtil
{

	/**
	 * Header markup where {FILE} names an icon under the module's images folder and {LABEL} is the
	 * bold column text.
	 */
	protected static Template headerTpl;
	static
	{
		headerTpl = new Template("<span class=\"x-grid3-icon\"><img class=\"x-grid3-icon\" src=\"" + GWT.getModuleBaseURL() + "images/{FILE}\">&nbsp;</span><b>{LABEL}</b>");
	}

	/**
	 * The result always starts with the count and id integer fields, then one field per column in
	 * list order. Only TEXT, INTEGER and DATE are mapped; every other value type becomes a string
	 * field. Example: columns a TEXT and b FLOAT give count, id, a string, b string.
	 */
	public static FieldDef[] getFieldDefs(ArrayList<TSColumnConfig> colConfigs)
	{
		// create field definitions used to instruct the store
		// how to convert data from the server

		ArrayList<FieldDef> defs = new ArrayList<FieldDef>();
		defs.add(new IntegerFieldDef("count"));
		defs.add(new IntegerFieldDef("id"));
		
		for (TSColumnConfig colConf : colConfigs)
		{
			FieldDef def;
			switch (colConf.getValueType())
			{
			case TEXT:
				def = new StringFieldDef(colConf.getId());
				break;
			case INTEGER:
				def =new IntegerFieldDef(colConf.getId());
				break;
			case DATE:
				def = new DateFieldDef(colConf.getId());
				break;

			default:
				def = new StringFieldDef(colConf.getId());
				break;
			}
			defs.add(def);
		}
		return defs.toArray(new FieldDef[defs.size()]);
	}

	/**
	 * Maps more types than getFieldDefs: DATE, TIME and TIMESTAMP become date fields, FLOAT and
	 * BOOLEAN get their own field types, and TEXT or any other type falls back to a string field.
	 */
	protected static FieldDef getFieldDef(TSValueType type, String name)
	{
		switch (type)
		{
		case INTEGER:		return new IntegerFieldDef(name);

		case DATE:
		case TIME:			
		case TIMESTAMP:		return new DateFieldDef(name);

		case FLOAT:			return new FloatFieldDef(name);

		case BOOLEAN:		return new BooleanFieldDef(name);

		case TEXT:	
		default:			return new StringFieldDef(name);
		}
	}

	/**
	 * Produces the bold escaped label, the column type label in italics and the value type name on
	 * a third line.
	 */
	public static String getColumnHeaderToolTip(TSColumnConfig config)
	{
		StringBuilder sb = new StringBuilder();

		sb.append("<b>");
		sb.append(htmlEscape(config.getLabel()));
		sb.append("</b><br><i>");
		sb.append(config.getColumnType().getLabel());
		sb.append("</i><br>");
		sb.append("<b>Type:</b> ");
		sb.append(config.getValueType().getName());

		return sb.toString();
	}

	/**
	 * The name, description and owner are escaped before they go between the bold and italic tags;
	 * the curation and CSV tooltips below use the same layout.
	 */
	public static String getCodeListToolTip(GWTCodeList cl)
	{
		StringBuilder sb = new StringBuilder();

		sb.append("<b>");
		sb.append(htmlEscape(cl.getName()));
		sb.append("</b><br>");
		sb.append("<b>Description:</b><br><i>");
		sb.append(htmlEscape(cl.getDescription()));
		sb.append("</i><br><b>Author:</b> <i>");
		sb.append(htmlEscape(cl.getOwner()));
		sb.append("<i>");

		return sb.toString();
	}

	public static String getCurationToolTip(GWTCuration curation)
	{
		StringBuilder sb = new StringBuilder();

		sb.append("<b>");
		sb.append(htmlEscape(curation.getName()));
		sb.append("</b><br>");
		sb.append("<b>Description:</b><br><i>");
		sb.append(htmlEscape(curation.getDescription()));
		sb.append("</i><br><b>Author:</b> <i>");
		sb.append(htmlEscape(curation.getOwner()));
		sb.append("<i>");

		return sb.toString();
	}

	public static String getCSVToolTip(GWTCSV csv)
	{
		StringBuilder sb = new StringBuilder();

		sb.append("<b>");
		sb.append(htmlEscape(csv.getName()));
		sb.append("</b><br>");
		sb.append("<b>Description:</b><br><i>");
		sb.append(htmlEscape(csv.getDescription()));
		sb.append("</i><br><b>Author:</b> <i>");
		sb.append(htmlEscape(csv.getOwner()));
		sb.append("<i>");

		return sb.toString();
	}

	/**
	 * The ampersand is replaced first so the entities added by the later replacements are not
	 * escaped again; for example a<b becomes a&lt;b. A null input returns null.
	 */
	private static String htmlEscape(String text)
	{
		if (text == null) return null;
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	//MODES
	protected static void setHighLightMode(Set<Map.Entry<String, DataGridColumn>> columnEntries, String highlightColumnId)
	{
		// The column whose key equals highlightColumnId is highlighted and every other column is
		// masked; when no key matches, all columns end up masked.
		for (Map.Entry<String, DataGridColumn> columnEntry: columnEntries)
		{
			if (columnEntry.getKey().equals(highlightColumnId))
			columnEntry.getValue().setMode(DataGridColumnMode.HIGHLIGHT);			
			else
				columnEntry.getValue().setMode(DataGridColumnMode.MASK);
			
		}		
	}

	/**
	 * Every column in the set becomes read-only, whatever its current mode.
	 */
	protected static void setReadOnlyMode(Set<Map.Entry<String, DataGridColumn>> columnEntries)
	{
		for (Map.Entry<String, DataGridColumn> columnEntry: columnEntries)
		{
			columnEntry.getValue().setMode(DataGridColumnMode.READONLY);			
		}		
	}

	protected static void setUnderErrorEditMode(Set<Map.Entry<String, DataGridColumn>> columnEntries, TSColumnConfig columnConfig)
	{
		// Only the column matching the config id gets the error editor for that config; all others
		// are put in plain error-edit mode.
		for (Map.Entry<String, DataGridColumn> columnEntry: columnEntries)
		{
			if (columnEntry.getKey().equals(columnConfig.getId()))
			columnEntry.getValue().setErrorEditorMode(columnConfig);			
			else
				columnEntry.getValue().setMode(DataGridColumnMode.ERROR_EDIT);
			
		}		
	}

	/**
	 * Slot i holds the grid config for list entry i, with the display label as header and the id
	 * as data index. A column whose isShow is false is created hidden rather than left out.
	 */
	public static ColumnConfig[] createColumnGridConfigs(ArrayList<TSColumnConfig> colConfigs)
	{
		ColumnConfig[] colConfs = new ColumnConfig[colConfigs.size()];
		for (int i = 0; i < colConfigs.size(); i++)
		{
			TSColumnConfig columnTSConf = colConfigs.get(i);
			colConfs[i] = new ColumnConfig(columnTSConf.getShowLabel(),columnTSConf.getId());
			colConfs[i].setSortable(columnTSConf.isSortable());
			colConfs[i].setHidden(!columnTSConf.isShow());
		}

		return colConfs;
	}

	public static String getColumnLabel(TSColumnConfig config)
	{
		// UNDEFINED column types get a red bullet icon and every other type gets a green one.
		switch(config.getColumnType())
		{
		case UNDEFINED:
			return headerTpl.applyTemplate(new NameValuePair[]{new NameValuePair("FILE", "bullet_red.png"), new NameValuePair("LABEL", htmlEscape(config.getShowLabel()))});

		default:
			return headerTpl.applyTemplate(new NameValuePair[]{new NameValuePair("FILE", "bullet_green.png"), new NameValuePair("LABEL", htmlEscape(config.getShowLabel()))});
		}
	}
}
