package org.cytato.portlets.user.timeseries.client.ts.unionwizard;

import com.google.gwt.user.client.ui.ListBox;

/**
 * One row of the mapping panel: a header label plus two list boxes. Box A's selection becomes the
 * first series' column id and box B's the second's.
 */
public class MappingColumn {
	
	protected String columnId;
	protected ColumnHeaderPanel header;
	protected ListBox listBoxA;
	protected ListBox listBoxB;
	
	
	/**
	 * @param columnId
	 * @param header
	 * @param listBoxA
	 * @param listBoxB
	 */
	public MappingColumn(String columnId, ColumnHeaderPanel header,
			ListBox listBoxA, ListBox listBoxB) {
		this.columnId = columnId;
		this.header = header;
		this.listBoxA = listBoxA;
		this.listBoxB = listBoxB;
	}


	/**
	 * @return the columnId
	 */
	public String getColumnId() {
		return columnId;
	}


	/**
	 * @return the label shown in the column header
	 */
	public String getLabelValue(){ 
		return header.getLabelValue();
	}
	
	/**
	 * @return the value selected in the first list box
	 */
	public String getAValue(){
		// A selection is required here. With nothing selected the index is -1, which
		// ListBox.getValue rejects.
		return listBoxA.getValue(listBoxA.getSelectedIndex());
	}
	
	/**
	 * @return the value selected in the second list box
	 */
	public String getBValue(){
		return listBoxB.getValue(listBoxB.getSelectedIndex());
		
	}
	
	/**
	 * @return the mapping built from the current selections
	 */
	public ColumnMapping getColumnMapping(){
		// The argument order matters: the A value becomes firstColumnId and the B value becomes
		// secondColumnId.
		return new ColumnMapping(getLabelValue(), getAValue(), getBValue());
	}

}
