/*
 * One row of the grouping window: a check box labelled with the column and, for a dimension when
 * showFamily is set, a list of the columns of its key family code list to group on.
 * getGroupingField turns the row into the GroupingField sent to the server.
 */
package org.cytato.portlets.user.timeseries.client.ts.grouping;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSDimensionColumn;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;

/**
 * A column to group on; for a dimension, the key of its code list to group by.
 */
public class GroupingFieldPanel extends HorizontalPanel {

	protected TSColumnConfig column;
	protected CheckBox check;
	protected ListBox keys = new ListBox();

	public GroupingFieldPanel(TSColumnConfig column, boolean showFamily) {
		this.column = column;
		setSpacing(2);
		check = new CheckBox(column.getLabel());
		add(check);
		if (showFamily && column instanceof TSDimensionColumn) {
			final TSDimensionColumn dimension = (TSDimensionColumn) column;
			add(keys);
			TimeSeriesPortlet.tsService.getCodeListColumns(dimension.getKeyFamilyId(), new AsyncCallback<ArrayList<CodeListColumn>>() {
				public void onFailure(Throwable caught) {
					// On failure the list still gets one entry, the dimension's current key id, so
					// getGroupingField can return it.
					String keyId = String.valueOf(dimension.getkey().getId());
					keys.addItem(keyId, keyId);
					Window.alert("Unable to load the code list columns: " + caught.getMessage());
				}

				public void onSuccess(ArrayList<CodeListColumn> result) {
					for (CodeListColumn key : result) {
						keys.addItem(key.getLabel(), key.getId());
						// Preselects the column equal to the dimension's current key; if none
						// matches, the list keeps its default selection.
						if (key.getId().equals(dimension.getkey().getId()))
							keys.setSelectedIndex(keys.getItemCount() - 1);
					}
				}
			});
		}
	}

	public boolean selected() {
		return check.getValue();
	}

	public GroupingField getGroupingField() {
		// The key list is empty when showFamily was off, for a non-dimension column, or before the
		// reply arrives. In each of these cases the row falls through to grouping on the column
		// itself.
		if (column instanceof TSDimensionColumn && keys.getItemCount() > 0)
			return new GroupingField(column.getId(), ((TSDimensionColumn) column).getKeyFamilyId(), keys.getSelectedValue());
		// not a dimension: grouped on its own values (the server needs a key id)
		return new GroupingField(column.getId(), null, column.getId());
	}
}
