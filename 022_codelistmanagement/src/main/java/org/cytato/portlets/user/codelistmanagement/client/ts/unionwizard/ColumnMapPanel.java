/*
 * Editor for pairing the columns of two time series in a union, laid out in a FlexTable. Row 0
 * holds a title and row 1 the editable headers followed by the add button. Row 2 holds
 * first-series list boxes, and row 3 list boxes of second-series columns compatible with the one
 * picked above. setup must run before any column is added, since it stores the compatibility map
 * and creates the add button. Columns are tracked by id in mappingColumns, and getMappings
 * converts them.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.unionwizard;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;

public class ColumnMapPanel extends VerticalPanel {
	/**
	 * Counter for new column ids and default labels; it only grows, so ids stay unique after
	 * removals.
	 */
	protected int columns = 0;
	protected Button addButton;
	/**
	 * Maps each first-series column to the second-series columns it may pair with; keys fill list
	 * box A, values fill list box B.
	 */
	protected HashMap<TSColumnConfig, ArrayList<TSColumnConfig>> atoBmap;
	protected HashMap<String, MappingColumn> mappingColumns = new HashMap<String, MappingColumn>();
	protected FlexTable flexTable;
	protected FlexTable.FlexCellFormatter cellFormatter;

	public ColumnMapPanel() {
		flexTable = new FlexTable();
		cellFormatter = flexTable.getFlexCellFormatter();
		flexTable.setCellSpacing(5);
		flexTable.setCellPadding(3);
		flexTable.setHTML(0, 1, "<b>Union Time Series</b>");
		cellFormatter.setHorizontalAlignment(0, 1,
				HasHorizontalAlignment.ALIGN_CENTER);
		cellFormatter.setColSpan(0, 1, 1);
		flexTable.setHTML(1, 0, "<b>Labels</b>");
		cellFormatter.setAlignment(1, 0, HasHorizontalAlignment.ALIGN_CENTER,
				HasVerticalAlignment.ALIGN_BOTTOM);
	}

	public void setup(
			HashMap<TSColumnConfig, ArrayList<TSColumnConfig>> atoBmap,
			String firstTSName, String secondTSName) {
		this.atoBmap = atoBmap;
		flexTable.setText(2, 0, firstTSName);
		cellFormatter.setHorizontalAlignment(2, 0,
				HasHorizontalAlignment.ALIGN_LEFT);
		flexTable.setText(3, 0, secondTSName);
		cellFormatter.setHorizontalAlignment(3, 0,
				HasHorizontalAlignment.ALIGN_LEFT);
		addButton = new Button("<img src=\""
				+ GWT.getModuleBaseURL() + "/images/add.png\"/>");
		addButton.setStylePrimaryName("imageButton");
		addButton.setTitle("Add a new column");
		addButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				addColumn("column " + columns, null);

			}
		});
		flexTable.setWidget(1, 1, addButton);

		// One column per map key, preselecting that key in list box A; the order follows HashMap
		// iteration, not insertion.
		for (TSColumnConfig value : atoBmap.keySet())
			addColumn(value.getShowLabel(), value.getId());

		add(flexTable);
	}

	public void clearColumns() {
		// Drops the tracked mappings, then removes table columns at index 1 while more than two
		// row-1 cells remain; e.g. Labels, h0, h1, add gives counts 4, 3, then 2. Ids keep
		// counting from where they were.
		mappingColumns.clear();
		// keep the labels cell and the add button
		while ((flexTable.getCellCount(1) - 1) > 1)
			removeColumn(1);
	}

	protected void addColumn(String label, String aValue) {
		// The new column takes the add button's cell, the last in row 1: with only Labels and the
		// button, count 2 gives position 1, and the button moves to 2.
		final int columnPosition = flexTable.getCellCount(1) - 1;
		final String columnId = String.valueOf(columns);
		final ColumnHeaderPanel header=new ColumnHeaderPanel(columnId, label,true);
		
		header.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// The captured columnId, not a position, locates the column, since earlier
				// removals shift cell indexes.
				mappingColumns.remove(columnId);

				for (int i = 1; i < flexTable.getCellCount(1); i++) {
					Widget widget = flexTable.getWidget(1, i);
					if (widget instanceof ColumnHeaderPanel &&((ColumnHeaderPanel) widget).getColumnId().equals(columnId)) {
						removeColumn(i);
					}

				}
			}
		});

		flexTable.setWidget(1, columnPosition, header);

		final ListBox listBoxA = new ListBox();
		final ListBox listBoxB = new ListBox();
		configureListBox(aValue, listBoxA, listBoxB);
		flexTable.setWidget(2, columnPosition, listBoxA);
		flexTable.setWidget(3, columnPosition, listBoxB);
		// Stretches the title across all mapping columns and the add button cell.
		flexTable.getFlexCellFormatter().setColSpan(0, 1,
				flexTable.getCellCount(1) - 1);
		flexTable.setWidget(1, columnPosition + 1, addButton);
		flexTable.getFlexCellFormatter().setVerticalAlignment(1,
				columnPosition + 1, HasVerticalAlignment.ALIGN_MIDDLE);
		MappingColumn mapping = new MappingColumn(columnId, header, listBoxA,
				listBoxB);
		mappingColumns.put(columnId, mapping);
		columns++;
	}

	protected void configureListBox(String aValue, final ListBox listBoxA,
			final ListBox listBoxB) {
		listBoxA.setWidth("100%");
		listBoxB.setWidth("100%");

		for (TSColumnConfig value : atoBmap.keySet())
			listBoxA.addItem(value.getShowLabel(), value.getId());
		if (aValue != null) {
			for (int i = 0; i < listBoxA.getItemCount(); i++) {
				if (listBoxA.getValue(i).equals(aValue)) {
					listBoxA.setSelectedIndex(i);
					break;
				}
			}
		}

		// Fills list box B once now; the change handler below refills it whenever A's selection
		// changes.
		updateListBoxB(listBoxA, listBoxB);

		listBoxA.addChangeHandler(new ChangeHandler() {

			@Override
			public void onChange(ChangeEvent event) {
				updateListBoxB(listBoxA, listBoxB);

			}
		});

	}

	protected void updateListBoxB(ListBox listBoxA, ListBox listBoxB) {
		String aValue = listBoxA.getValue(listBoxA.getSelectedIndex());
		// B's current id is kept so a refill preserves the choice when the new A value still
		// allows it.
		String bValue = (listBoxB.getSelectedIndex() >= 0) ? listBoxB
				.getValue(listBoxB.getSelectedIndex()) : null;
		ArrayList<TSColumnConfig> bValues = getCompatibleConfigs(aValue);
		listBoxB.clear();
		for (TSColumnConfig value : bValues) {
			listBoxB.addItem(value.getShowLabel(), value.getId());
		}

		if (bValue != null) { // set the previous selected value
			for (int i = 0; i < listBoxB.getItemCount(); i++) {
				if (listBoxB.getValue(i).equals(bValue)) {
					listBoxB.setSelectedIndex(i);
					break;
				}
			}
		}

	}

	/**
	 * Linear search over map keys by id; returns null when no key has that id.
	 */
	protected ArrayList<TSColumnConfig> getCompatibleConfigs(String columnId) {
		for (Map.Entry<TSColumnConfig, ArrayList<TSColumnConfig>> entry : atoBmap
				.entrySet())
			if (entry.getKey().getId().equals(columnId))
				return entry.getValue();
		return null;
	}

	/**
	 * Removes the same index from rows 1 to 3 so the header and both list boxes go together; the
	 * title row is left as is.
	 */
	protected void removeColumn(int position) {
		flexTable.removeCell(1, position);
		flexTable
				.removeCell(2, position);
		flexTable.removeCell(
				3, position);
	}

	/**
	 * Order follows HashMap iteration over ids, not the on-screen column order.
	 */
	public ArrayList<ColumnMapping> getMappings() {
		ArrayList<ColumnMapping> mappings = new ArrayList<ColumnMapping>();
		for (MappingColumn mappingColumn : mappingColumns.values())
			mappings.add(mappingColumn.getColumnMapping());
		return mappings;
	}

}
