/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid;

import java.util.ArrayList;
import java.util.List;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.widgets.form.Field;
import com.gwtext.client.widgets.form.event.FieldListener;
import com.gwtext.client.widgets.grid.event.EditorGridListener;

/**
 * A grid whose cells are edited in place by their column's editor: the listeners may stop the edit
 * before it starts, refuse the new value, and hear of the change; Enter or leaving the field ends
 * it, Escape drops it.
 */
public class EditorGridPanel extends GridPanel {
	private int clicksToEdit = 2;
	private final List<EditorGridListener> editorListeners = new ArrayList<EditorGridListener>();
	private GridEditor editor;
	private int editRow = -1, editCol = -1;
	private Object startValue;

	public EditorGridPanel() {
	}

	public EditorGridPanel(Store store, ColumnModel columnModel) {
		super(store, columnModel);
	}

	public void setClicksToEdit(int clicks) {
		clicksToEdit = clicks;
	}

	public void addEditorGridListener(EditorGridListener listener) {
		editorListeners.add(listener);
	}

	/** A click in the cell under edit is a click on its editor, not on the grid. */
	void cellClicked(int row, int col) {
		if (clicksToEdit == 1 && !editing(row, col)) startEditing(row, col);
	}

	void cellDblClicked(int row, int col) {
		if (clicksToEdit == 2 && !editing(row, col)) startEditing(row, col);
	}

	private boolean editing(int row, int col) {
		return editor != null && row == editRow && col == editCol;
	}

	/** Puts the column's editor into the cell, unless a listener says no. */
	public void startEditing(int row, int col) {
		stopEditing();
		BaseColumnConfig cc = getColumnModel().getColumnConfig(col);
		if (!(cc instanceof ColumnConfig) || ((ColumnConfig) cc).getEditor() == null || getColumnModel().isHidden(col)) return;
		Record r = getStore().getAt(row);
		if (r == null) return;
		String field = cc.getDataIndex();
		Object value = r.getAsObject(field);
		for (EditorGridListener l : new ArrayList<EditorGridListener>(editorListeners))
			if (!l.doBeforeEdit(this, r, field, value, row, col)) return;
		editor = ((ColumnConfig) cc).getEditor();
		editRow = row;
		editCol = col;
		startValue = value;
		final Field f = editor.getField();
		if (!f.getElement().getPropertyBoolean("__gridEditor")) {
			f.getElement().setPropertyBoolean("__gridEditor", true);
			f.addListener(new FieldListener() {
				public void onBlur(Field field) {
					if (editor != null && editor.getField() == f) stopEditing(false);
				}

				public void onSpecialKey(Field field, EventObject e) {
					if (editor == null || editor.getField() != f) return;
					if (e.getKey() == EventObject.ENTER) stopEditing(false);
					else if (e.getKey() == EventObject.ESC) stopEditing(true);
				}
			});
		}
		f.setValue(value == null ? "" : r.getAsString(field));
		table.setWidget(row + 1, tableColumn(col), f);
		f.focus();
	}

	public void stopEditing() {
		stopEditing(false);
	}

	/** Ends the edit: the value goes into the record unless cancelled, unchanged and ignored, or refused. */
	public void stopEditing(boolean cancel) {
		if (editor == null) return;
		GridEditor ed = editor;
		int row = editRow, col = editCol;
		editor = null;
		Record r = getStore().getAt(row);
		String field = getColumnModel().getDataIndex(col);
		String value = ed.getField().getValueAsString();
		String old = startValue == null ? "" : r.getAsString(field);
		boolean apply = !cancel && r != null && ed.getField().isValid(false) && !(ed.ignoreNoChange() && value.equals(old));
		for (EditorGridListener l : new ArrayList<EditorGridListener>(editorListeners))
			if (apply && !l.doValidateEdit(this, r, field, value, startValue, row, col)) apply = false;
		ed.getField().removeFromParent();
		if (apply) {
			r.set(field, value);
			for (EditorGridListener l : new ArrayList<EditorGridListener>(editorListeners))
				l.onAfterEdit(this, r, field, r.getAsObject(field), startValue, row, col);
		}
		refresh();
	}

	/** A redraw of the rows ends the edit in progress, dropping its value. */
	@Override
	public void refresh() {
		if (editor != null) editor.getField().removeFromParent();
		editor = null;
		super.refresh();
	}

	public boolean isEditing() {
		return editor != null;
	}
}
