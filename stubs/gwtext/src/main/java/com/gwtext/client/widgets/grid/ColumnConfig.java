/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid;

import java.util.Date;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.gwtext.client.core.TextAlign;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;

/** A column showing a field of the records, through a renderer when there is one. */
public class ColumnConfig extends BaseColumnConfig {
	private String dataIndex, tooltip;
	private boolean sortable = true, fixed, resizable = true;
	private Renderer renderer;
	private GridEditor editor;
	private TextAlign align;

	public ColumnConfig() {
	}

	public ColumnConfig(String header, String dataIndex) {
		this(header, dataIndex, -1, true, null, null);
	}

	public ColumnConfig(String header, String dataIndex, int width) {
		this(header, dataIndex, width, true, null, null);
	}

	public ColumnConfig(String header, String dataIndex, int width, boolean sortable) {
		this(header, dataIndex, width, sortable, null, null);
	}

	public ColumnConfig(String header, String dataIndex, int width, boolean sortable, Renderer renderer) {
		this(header, dataIndex, width, sortable, renderer, null);
	}

	public ColumnConfig(String header, String dataIndex, int width, boolean sortable, Renderer renderer, String id) {
		this.header = header;
		this.dataIndex = dataIndex;
		this.width = width;
		this.sortable = sortable;
		this.renderer = renderer;
		// A column with no id takes its data index as its id in this stub; Ext's column model
		// gives it its position instead.
		this.id = id != null ? id : dataIndex;
	}

	public String getDataIndex() {
		return dataIndex;
	}

	public void setDataIndex(String dataIndex) {
		this.dataIndex = dataIndex;
		if (id == null) id = dataIndex;
	}

	public boolean isSortable() {
		return sortable;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	public Renderer getRenderer() {
		return renderer;
	}

	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
	}

	public GridEditor getEditor() {
		return editor;
	}

	public void setEditor(GridEditor editor) {
		this.editor = editor;
	}

	public void setAlign(TextAlign align) {
		this.align = align;
	}

	/**
	 * Only stored: this stub grid has no column resizing, so neither flag has any effect, unlike
	 * Ext.
	 */
	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public String getTooltip() {
		return tooltip;
	}

	protected String cell(Record record, int row, int col, Store store, CellMetadata meta, GridPanel grid) {
		Object v = dataIndex == null ? null : record.getAsObject(dataIndex);
		if (align != null) meta.attr = "style=\"text-align:" + align.getAlign() + "\"";
		if (renderer != null) return renderer.render(v, meta, record, row, col, store);
		// With no renderer, a date shows in the locale's medium date-time format here; Ext prints
		// the date's own string.
		if (v instanceof Date) return DateTimeFormat.getFormat(DateTimeFormat.PredefinedFormat.DATE_TIME_MEDIUM).format((Date) v);
		return v == null ? "" : record.getAsString(dataIndex);
	}
}
