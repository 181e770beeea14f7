/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid;

import java.util.ArrayList;
import java.util.List;

import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.grid.event.RowSelectionListener;

/** Selects rows: one at a time, or several (with the control key) when not single-select. */
public class RowSelectionModel extends AbstractSelectionModel {
	private final boolean single;
	protected final List<Record> selections = new ArrayList<Record>();
	private final List<RowSelectionListener> listeners = new ArrayList<RowSelectionListener>();

	public RowSelectionModel() {
		this(false);
	}

	public RowSelectionModel(boolean singleSelect) {
		single = singleSelect;
	}

	public void addListener(RowSelectionListener listener) {
		listeners.add(listener);
	}

	void rowClicked(int row, boolean ctrl, boolean onChecker) {
		if (ctrl && isSelected(row)) deselectRow(row);
		else selectRow(row, ctrl && !single);
	}

	public void selectRow(int row) {
		selectRow(row, false);
	}

	/** Selects the row, keeping the rows already selected or not. */
	public void selectRow(int row, boolean keepExisting) {
		Record r = grid == null ? null : grid.getStore().getAt(row);
		if (r == null) return;
		for (RowSelectionListener l : new ArrayList<RowSelectionListener>(listeners))
			if (!l.doBeforeRowSelect(this, row, keepExisting, r)) return;
		if (!keepExisting || single) clearQuietly();
		if (!selections.contains(r)) selections.add(r);
		grid.refreshSelection();
		for (RowSelectionListener l : new ArrayList<RowSelectionListener>(listeners))
			l.onRowSelect(this, row, r);
		changed();
	}

	public void selectRecords(Record[] records) {
		clearQuietly();
		for (Record r : records)
			selectRow(grid.getStore().indexOf(r), true);
	}

	public void selectFirstRow() {
		selectRow(0);
	}

	public void selectAll() {
		for (int i = 0; grid != null && i < grid.getStore().getCount(); i++)
			selectRow(i, true);
	}

	public void deselectRow(int row) {
		Record r = grid.getStore().getAt(row);
		if (r == null || !selections.remove(r)) return;
		grid.refreshSelection();
		for (RowSelectionListener l : new ArrayList<RowSelectionListener>(listeners))
			l.onRowDeselect(this, row, r);
		changed();
	}

	private void clearQuietly() {
		for (Record r : new ArrayList<Record>(selections)) {
			selections.remove(r);
			for (RowSelectionListener l : new ArrayList<RowSelectionListener>(listeners))
				l.onRowDeselect(this, grid.getStore().indexOf(r), r);
		}
		if (grid != null) grid.refreshSelection();
	}

	public void clearSelections() {
		boolean had = !selections.isEmpty();
		clearQuietly();
		if (had) changed();
	}

	void clear() {
		selections.clear();
	}

	private void changed() {
		for (RowSelectionListener l : new ArrayList<RowSelectionListener>(listeners))
			l.onSelectionChange(this);
	}

	public Record getSelected() {
		return selections.isEmpty() ? null : selections.get(0);
	}

	public Record[] getSelections() {
		return selections.toArray(new Record[selections.size()]);
	}

	public int getCount() {
		return selections.size();
	}

	public boolean hasSelection() {
		return !selections.isEmpty();
	}

	public boolean isSelected(Record record) {
		return selections.contains(record);
	}

	boolean isSelected(int row) {
		return grid != null && selections.contains(grid.getStore().getAt(row));
	}

	public boolean isSingleSelect() {
		return single;
	}
}
