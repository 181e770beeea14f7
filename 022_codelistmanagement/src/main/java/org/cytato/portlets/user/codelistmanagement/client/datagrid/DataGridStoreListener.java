/*
 * Listens to the grid's record store and, when a row is edited, sends the changed fields to the
 * curation service. On success it commits and reloads the store and refreshes the curation state.
 * Changed fields are split into plain values and id-based updates, and each group goes out in its
 * own asynchronous call, so one edit can trigger zero, one or two server requests.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.event.StoreListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.events.TSPortletManager;

public class DataGridStoreListener extends StoreListenerAdapter
{
	protected DataGridView view;

	/**
	 * Field ids listed here are left out of both update maps when a row is edited.
	 */
	protected ArrayList<String> dimensionColumn = new ArrayList<String>();
	/**
	 * Maps a grid field id to the key under which its new value is sent through updateRowIds
	 * instead of updateRowValues.
	 */
	protected HashMap<String, String> dimensionIdField2dimesionId = new HashMap<String, String>();

	public DataGridStoreListener(DataGridView view, HashMap<String, TSColumnConfig> columnTSConfigs)
	{
		this.view = view;
	}

	public void onUpdate(final Store store, Record record, Record.Operation operation)
	{
		Log.debug("RECORD onUpdate");
		Log.trace("operation:  " + operation.getOperation());

		// Only edits are sent to the server; any other store operation is only logged.
		if (operation.equals(Record.EDIT))
		{
			//rowId
			final String rowId = record.getAsString("id");
			Log.trace("rowId " + rowId);			
			//values
			final HashMap<String, String> fieldIdValueMap = new HashMap<String, String>();
			//dimid
			final HashMap<String, String> fieldIdnewIdMap = new HashMap<String, String>();

			Log.trace("modified fields:");
			for (String fieldId : record.getModifiedFields())
			{
				Log.trace("field "+fieldId+" value: "+record.getAsString(fieldId));
				// Example: if a and b are modified and b is mapped to d, the value of a goes into
				// the value map and the value of b goes into the id map under d.
				if (!dimensionColumn.contains(fieldId))
					if (dimensionIdField2dimesionId.containsKey(fieldId))
						fieldIdnewIdMap.put(dimensionIdField2dimesionId.get(fieldId), record.getAsString(fieldId));
					else
						fieldIdValueMap.put(fieldId, record.getAsString(fieldId));

			}
			Log.trace("values to update: "+fieldIdValueMap.size()+", idToUpdate: "+fieldIdnewIdMap.size());
			if (fieldIdValueMap.size() > 0){
				Log.trace("updating row values");
				CodeListManagementPortlet.curationService.updateRowValues(rowId, fieldIdValueMap, new AsyncCallback<Void>()
				{
					public void onFailure(Throwable caught)
					{
						Log.error("Error saving the new row values", caught);
					}

					public void onSuccess(Void result)
					{
						Log.trace("values update complete.");
						// Commit clears the store's pending modifications before the reload
						// fetches fresh rows.
						store.commitChanges();
						store.reload();
						TSPortletManager.getInstance().updateCurationState();
					}
				});
			}

			if (fieldIdnewIdMap.size() > 0){
				Log.trace("updating row values by id");
				CodeListManagementPortlet.curationService.updateRowIds(rowId, fieldIdnewIdMap,
						new AsyncCallback<Void>()
						{
					public void onFailure(Throwable caught)
					{
						Log.error("Error saving the new row values by id", caught);
					}

					public void onSuccess(Void result)
					{
						Log.trace("values update by id complete.");
						store.commitChanges();
						store.reload();
						TSPortletManager.getInstance().updateCurationState();
					}
						});

			}

		}

	}
}
