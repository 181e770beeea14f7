/*
 * Grid view that gives rows whose error field is 1 the grid-row-error style.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid;

import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.widgets.grid.RowParams;

import org.cytato.portlets.widgets.gcubelivegrid.client.livegrid.BufferedGridView;

public class DataGridView extends BufferedGridView
{

	public String getRowClass(Record record, int index, RowParams rowParams, Store store)
	{
		// The null check comes first, so rows without an error value fall back to the base view's
		// styling.
		if (!record.isNull("error")&&record.getAsInteger("error")==1){
			return "grid-row-error";
		}		
		
		return super.getRowClass(record, index, rowParams, store);
	}
}
