/*
 * Wraps one grid column config, pairing it with a renderer and, in the edit modes, an editor
 * widget chosen from the column model. The constructor installs the renderer on the config and
 * starts in READONLY. setEditMode and setErrorEditorMode switch the renderer's mode and build a
 * GridEditor around a field picked by getEditorTextField. Each setter keeps the mode field and the
 * renderer's mode in step, since rendering reads only the renderer's copy.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.column;

import com.allen_sauer.gwt.log.client.Log;
import com.gwtext.client.widgets.form.DateField;
import com.gwtext.client.widgets.form.NumberField;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.form.TimeField;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.GridEditor;
import com.gwtext.client.widgets.grid.RowSelectionModel;

import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSHierarchicalColumn;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSValueType;
import org.cytato.portlets.user.codelistmanagement.client.util.Settings;

public class DataGridColumn {

	protected String id;
	protected DataGridColumnRenderer renderer;
	protected ColumnConfig columnConfig;
	/**
	 * Null until setEditMode or setErrorEditorMode has run; getTextField returns it as is.
	 */
	protected TextField editorTextField;
	protected DataGridColumnMode mode;
	protected RowSelectionModel rowSelectionModel;

	public DataGridColumn(RowSelectionModel rowSelectionModel, String id,
			ColumnConfig columnConfig) {
		this.rowSelectionModel = rowSelectionModel;
		this.id = id;
		this.columnConfig = columnConfig;
		this.renderer = new DataGridColumnRenderer();
		columnConfig.setRenderer(renderer);
		setMode(DataGridColumnMode.READONLY);
	}

	public void setMode(DataGridColumnMode mode) {
		this.mode = mode;
		this.renderer.setMode(mode);
		switch (mode) {
		case MASK:
			break;
		case EDIT:
			break;
		case HIGHLIGHT:
			break;
		case READONLY:
			break;
		}
	}

	public void setErrorEditorMode(TSColumnConfig column) {
		Log.trace("setErrorEditorMode");
		// The error editor uses UNDER_ERROR_EDIT, so the renderer colours each cell by the row's
		// count value.
		this.mode = DataGridColumnMode.UNDER_ERROR_EDIT;
		this.renderer.setMode(this.mode);
		// get editor component for this column
		editorTextField = getEditorTextField(column, true);
		columnConfig.setEditor(new GridEditor(editorTextField));

	}

	public void setEditMode(TSColumnConfig column) {
		Log.trace("setEditorMode");
		this.mode = DataGridColumnMode.EDIT;
		this.renderer.setMode(this.mode);
		// get editor component for this column
		editorTextField = getEditorTextField(column, false);
		columnConfig.setEditor(new GridEditor(editorTextField));

	}

	protected TextField getEditorTextField(TSColumnConfig column,
			boolean errorEditMode) {
		TextField res = null;
		switch (column.getColumnType()) {
		case HL_CHILD_CODE:
		case HL_PARENT_CODE:
			// The cast requires that a config with an HL_ column type be a TSHierarchicalColumn;
			// any other class with that column type throws ClassCastException.
			TSHierarchicalColumn hierarchicalColumn = (TSHierarchicalColumn) (column);
			res = new ColumnTriggerField(hierarchicalColumn.getId(),
					hierarchicalColumn.getReferencedCodeListId(),
					rowSelectionModel, errorEditMode);
			break;
		case PARENT_CODE:
			// PARENT_CODE columns, such as TSDimensionColumn, get a trigger field with no
			// referenced code list id.
			res = new ColumnTriggerField(column.getId(), null,
					rowSelectionModel, errorEditMode);
			break;
		default:
			res = getEditorTextField(column.getValueType());
			break;
		}
		return res;
	}

	/**
	 * Maps a value type to a form field. Integers and floats get NumberFields bounded by the
	 * Settings min and max, and dates and times get fields formatted by the Settings patterns.
	 * TEXT and BOOLEAN fall through to a plain TextField.
	 */
	protected TextField getEditorTextField(TSValueType type) {
		switch (type) {
		case INTEGER:
			NumberField nField = new NumberField();
			nField.setAllowDecimals(false);
			nField.setMaxValue(Settings.getInstance().getMaxInt());
			nField.setMinValue(Settings.getInstance().getMinInt());
			return nField;
		case FLOAT:
			nField = new NumberField();
			nField.setAllowDecimals(true);
			nField.setDecimalPrecision(Settings.getInstance().getDecimals());
			nField.setMaxValue(Settings.getInstance().getMaxInt());
			nField.setMinValue(Settings.getInstance().getMinInt());
			return nField;
		case DATE:
			DateField dField = new DateField();
			dField.setFormat(Settings.getInstance().getDatePattern());
			return dField;
		case TIME:
			TimeField tField = new TimeField();
			tField.setFormat(Settings.getInstance().getTimePattern());
			return tField;
		case TIMESTAMP:
			// TIMESTAMP reuses TimeField, differing only in taking the timestamp pattern as its
			// format.
			tField = new TimeField();
			tField.setFormat(Settings.getInstance().getTimeStampPattern());
			return tField;
		default:
			return new TextField();
		}
	}

	public String getId() {
		return id;
	}

	public DataGridColumnRenderer getRenderer() {
		return renderer;
	}

	public ColumnConfig getColumnConfig() {
		return columnConfig;
	}

	public TextField getTextField() {
		return editorTextField;
	}

	public DataGridColumnMode getMode() {
		return mode;
	}

}
