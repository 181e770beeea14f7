/*
 * Builds a union-wizard table in which each row maps a column of the first time series to a
 * compatible column of the second, under an editable label. Row 0 holds the headers and the add
 * button. setup adds one row per key of atoBmap, which maps each first-series column to the
 * second-series columns it is compatible with. Choosing a value in a row's first list reloads its
 * second list from that map. Rows are tracked in mappingColumns by an id from a running counter,
 * and getMappings reads every tracked row's current choices. setup must run before any row is
 * added, since addColumn reads atoBmap.
 */
package org.cytato.portlets.user.timeseries.client.ts.unionwizard;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.ToolTip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;

public class ColumnMapPanelVertical extends VerticalPanel {
	/**
	 * Source of each new row's id and default label. It only grows between setup calls, so an id
	 * is never reused after a deletion.
	 */
	protected int columns = 0;
	protected Button addButton;
	protected HashMap<TSColumnConfig, ArrayList<TSColumnConfig>> atoBmap;
	/**
	 * Rows that still exist, keyed by their id; the delete handler removes entries, and
	 * getMappings reads them.
	 */
	protected HashMap<String, MappingColumn> mappingColumns=new HashMap<String, MappingColumn>();
	protected FlexTable flexTable;
	protected FlexTable.FlexCellFormatter cellFormatter;

	public ColumnMapPanelVertical() {
		flexTable = new FlexTable();
		cellFormatter = flexTable.getFlexCellFormatter();
		flexTable.setCellSpacing(5);
		flexTable.setCellPadding(3);
	}

	/**
	 * Resets the counter and the tracked rows, writes the header cells of row 0, then adds one row
	 * per first-series column, preselected on that column.
	 */
	public void setup(HashMap<TSColumnConfig, ArrayList<TSColumnConfig>> atoBmap, String firstTSName, String firstTSToolTip, String secondTSName, String secondTSToolTip) {
		this.atoBmap=atoBmap;
		columns=0;
		mappingColumns.clear();
		flexTable.setWidget(0, 0, new HTML("<b>Labels</b>"));
		cellFormatter.setAlignment(0, 0, HasHorizontalAlignment.ALIGN_CENTER, HasVerticalAlignment.ALIGN_BOTTOM);
		HTML firstTSLabel=new HTML();
		firstTSLabel.setText(firstTSName);
		ToolTip firstToolTip=new ToolTip(firstTSToolTip);
		firstToolTip.applyTo(firstTSLabel.getElement());
		flexTable.setWidget(0, 1, firstTSLabel);
		cellFormatter.setHorizontalAlignment(0, 1, HasHorizontalAlignment.ALIGN_LEFT);
		HTML secondTSLabel=new HTML();
		secondTSLabel.setText(secondTSName);
		ToolTip secondToolTip=new ToolTip(secondTSToolTip);
		secondToolTip.applyTo(secondTSLabel.getElement());
		flexTable.setWidget(0, 2, secondTSLabel);
		cellFormatter.setHorizontalAlignment(0, 2, HasHorizontalAlignment.ALIGN_LEFT);
		addButton = new Button("<img src=\"" + GWT.getModuleBaseURL()
				+ "/images/add.png\"/>");
		addButton.setStylePrimaryName("imageButton");
		addButton.setTitle("Add a new column");
		addButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Rows added by the button have no preselection. For example, after setup with
				// three keys, columns is 3, so the new row gets id "3" and label "column 3".
				addColumn("column " + columns, null);
				
			}
		});
		// The add button starts in the header row; setAddButton later moves it to whichever row is
		// last.
		flexTable.setWidget(0, 4, addButton);
		
		// HashMap iteration order decides the row order, so rows need not follow the series'
		// column order.
		for (TSColumnConfig value:atoBmap.keySet())
			addColumn(value.getShowLabel(), value.getId());

		add(flexTable);
	}

	protected void addColumn(String label, String aValue) {
		// The new row goes after the last one. Row 0 is the header, so the first data row is 1.
		final int columnPosition=flexTable.getRowCount();	
		// The id does not depend on the row position: rows shift up when one is deleted, so the
		// handlers search for their row by id.
		final String columnId=String.valueOf(columns);
		System.out.println("Adding "+columnId+" to row "+columnPosition+" label: "+label+" aValue: "+aValue);		
		// The header gets no delete button of its own; row deletion goes through the button put in
		// column 3.
		final ColumnHeaderPanel header=new ColumnHeaderPanel(columnId,label,false);
		
		header.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				mappingColumns.remove(columnId);

				for (int i = 1; i < flexTable.getRowCount(); i++) {
					Widget widget = flexTable.getWidget(i, 0);
					if (widget instanceof ColumnHeaderPanel &&((ColumnHeaderPanel) widget).getColumnId().equals(columnId)) {
						removeRow(i);
					}
				}
			}
		});
		
		flexTable.setWidget(columnPosition, 0, header);
		
		final ListBox listBoxA=new ListBox();
		final ListBox listBoxB=new ListBox();
		configureListBox(aValue,listBoxA,listBoxB);
		flexTable.setWidget(columnPosition, 1, listBoxA);
		flexTable.setWidget(columnPosition, 2, listBoxB); 
		Button deleteButton = new Button("<img src=\"" + GWT.getModuleBaseURL()
				+ "/images/delete.png\"/>");
		deleteButton.setStylePrimaryName("imageButton");
		deleteButton.setTitle("Remove the current column");
		flexTable.setWidget(columnPosition, 3, deleteButton);
		cellFormatter.setVerticalAlignment(columnPosition, 3, HasVerticalAlignment.ALIGN_MIDDLE);
		deleteButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				mappingColumns.remove(columnId);
				
				// Ids are unique, so at most one row matches, and removing it shifts the later
				// rows up.
				for (int i=1; i<flexTable.getRowCount(); i++){
					Widget widget=flexTable.getWidget(i, 0);
					if (widget instanceof ColumnHeaderPanel &&((ColumnHeaderPanel) widget).getColumnId().equals(columnId)) {
						removeRow(i);
					}
				}
				// Removing the last row also removes the add button, so it is put back on the new
				// last row. With no data rows left it returns to row 0.
				setAddButton();
			}
		});
		
		// Keeps the add button beside the row just appended.
		setAddButton();
		
		// Tracking the row is what makes it count in getMappings.
		MappingColumn mapping=new MappingColumn(columnId, header, listBoxA, listBoxB);
		mappingColumns.put(columnId, mapping);
		columns++;	
	}

	protected void setAddButton() {
		// getRowCount()-1 is the last row, which is row 0 when only the header is left.
		flexTable.setWidget(flexTable.getRowCount()-1, 4, addButton);
		flexTable.getFlexCellFormatter().setVerticalAlignment(flexTable.getRowCount()-1,4, HasVerticalAlignment.ALIGN_MIDDLE);
	}

	protected void configureListBox(String aValue,final ListBox listBoxA, final ListBox listBoxB) {
		listBoxA.setWidth("100%");
		listBoxB.setWidth("100%");
		
		for (TSColumnConfig value:atoBmap.keySet())
			listBoxA.addItem(value.getShowLabel(), value.getId());
		String aText=null;
		// Preselects the given first-series column by id and remembers its label. For example, a
		// row built for a column labelled "year" selects "year" in the first list. If the second
		// list offers an entry with the same label, the step at the end of this method selects it
		// too.
		if (aValue!=null)
			for (int i=0; i<listBoxA.getItemCount(); i++){
					if (listBoxA.getValue(i).equals(aValue)){
						listBoxA.setSelectedIndex(i);
						aText=listBoxA.getItemText(i);
						break;
					}	
			}
		
		// The second list is filled once before the change handler is attached, so it is never
		// empty at the start.
		updateListBoxB(listBoxA, listBoxB);
		
		listBoxA.addChangeHandler(new ChangeHandler() {
			
			@Override
			public void onChange(ChangeEvent event) {
				updateListBoxB(listBoxA, listBoxB);
				
			}
		});
		
		// The second list is matched by display text rather than by id.
		if (aText!=null){
			for (int i=0; i<listBoxB.getItemCount(); i++){
				if(listBoxB.getItemText(i).equals(aText)){
					listBoxB.setSelectedIndex(i);
					return;
				}
			}
		}
		
	}
	
	protected void updateListBoxB(ListBox listBoxA, ListBox listBoxB) {
		// Requires a selection in the first list, which holds when atoBmap has at least one key.
		// Its values all come from atoBmap keys, so getCompatibleConfigs finds an entry.
		String aValue=listBoxA.getValue(listBoxA.getSelectedIndex());
		// The old choice in the second list is saved before clearing, so it can be restored if it
		// is still compatible.
		String bValue=(listBoxB.getSelectedIndex()>=0)?listBoxB.getValue(listBoxB.getSelectedIndex()):null;
		ArrayList<TSColumnConfig> bValues=getCompatibleConfigs(aValue);
		listBoxB.clear();
		for(TSColumnConfig value:bValues)
			listBoxB.addItem(value.getShowLabel(),value.getId());
		
		// For example, if "year" was chosen and the new first column is also compatible with
		// "year", it stays selected. Otherwise the list keeps its default selection.
		if (bValue!=null){  //set the previous selected value
			for (int i=0;i<listBoxB.getItemCount();i++){
				if (listBoxB.getValue(i).equals(bValue)){
					listBoxB.setSelectedIndex(i);
					break;
				}
			}
		}
	}

	/**
	 * Scans the entries and compares ids, because only the id string of the chosen column is at
	 * hand, not the TSColumnConfig key. It returns null when no key has that id.
	 */
	protected ArrayList<TSColumnConfig> getCompatibleConfigs(String columnId) {
		for (Map.Entry<TSColumnConfig, ArrayList<TSColumnConfig>> entry:atoBmap.entrySet())
			if (entry.getKey().getId().equals(columnId))
				return entry.getValue();
		return null;
	}

	protected void removeRow(int position){
		flexTable.removeRow(position);
	}

	/**
	 * Gives one mapping per tracked row, made of its label, first id and second id, in HashMap
	 * order rather than table order.
	 */
	public ArrayList<ColumnMapping> getMappings() {
		ArrayList<ColumnMapping> mappings=new ArrayList<ColumnMapping>(); 
		for (MappingColumn mappingColumn:mappingColumns.values())
			mappings.add(mappingColumn.getColumnMapping());
		return mappings;
	}
	

	
}
