/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid;

import com.google.gwt.user.client.Command;

/** The columns of a grid. */
public class ColumnModel extends com.gwtext.client.core.JsObject {
	private final BaseColumnConfig[] columns;
	/**
	 * One callback, set by the grid that last took this model. It runs after every setter except
	 * setEditor and redraws that whole grid, in place of Ext's column model events that any
	 * listener can hear.
	 */
	Command onChange;

	public ColumnModel(BaseColumnConfig[] columns) {
		this.columns = columns;
	}

	public BaseColumnConfig[] getColumnConfigs() {
		return columns;
	}

	public int getColumnCount() {
		return columns.length;
	}

	public BaseColumnConfig getColumnConfig(int col) {
		return columns[col];
	}

	public String getDataIndex(int col) {
		return columns[col].getDataIndex();
	}

	public String getColumnHeader(int col) {
		return columns[col].getHeader();
	}

	public void setColumnHeader(int col, String header) {
		columns[col].setHeader(header);
		changed();
	}

	public String getColumnId(int col) {
		return columns[col].getId();
	}

	public int getIndexById(String id) {
		for (int i = 0; i < columns.length; i++)
			if (id.equals(columns[i].getId())) return i;
		return -1;
	}

	public ColumnConfig getColumnById(String id) {
		int i = getIndexById(id);
		return i >= 0 && columns[i] instanceof ColumnConfig ? (ColumnConfig) columns[i] : null;
	}

	public int findColumnIndex(String dataIndex) {
		for (int i = 0; i < columns.length; i++)
			if (dataIndex.equals(columns[i].getDataIndex())) return i;
		return -1;
	}

	public boolean isHidden(int col) {
		return columns[col].getHidden();
	}

	public void setHidden(int col, boolean hidden) {
		columns[col].setHidden(hidden);
		changed();
	}

	public void setHidden(String id, boolean hidden) {
		int i = getIndexById(id);
		if (i >= 0) setHidden(i, hidden);
	}

	public int getColumnWidth(int col) {
		return columns[col].getWidth();
	}

	public void setColumnWidth(int col, int width) {
		columns[col].setWidth(width);
		changed();
	}

	public void setRenderer(int col, Renderer renderer) {
		((ColumnConfig) columns[col]).setRenderer(renderer);
		changed();
	}

	public void setEditor(int col, GridEditor editor) {
		((ColumnConfig) columns[col]).setEditor(editor);
	}

	private void changed() {
		if (onChange != null) onChange.execute();
	}
}
