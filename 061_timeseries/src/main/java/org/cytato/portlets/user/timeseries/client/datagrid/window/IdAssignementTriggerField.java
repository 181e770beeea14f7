/*
 * Grid cell editor whose trigger opens a reference-data popup for choosing a replacement for an
 * error value. A trigger click remembers the grid's selected record, seeds the popup's search with
 * that record's "value" field, and toggles the popup. The popup callbacks write "replaceId" and
 * "replaceValue" into the remembered record, stop grid editing and hide the popup.
 * gridWindowShowed tracks the popup's visibility and is also reset by the popup's hide event.
 * onValidateBlur returns false while the popup is visible.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.window;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.Scheduler;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.event.WindowListenerAdapter;
import com.gwtext.client.widgets.grid.EditorGridPanel;
import com.gwtext.client.widgets.grid.RowSelectionModel;

import org.cytato.portlets.user.timeseries.client.datagrid.model.TSDimensionColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.rd.CytaToTriggerField;
import org.cytato.portlets.user.timeseries.client.util.Util;

public class IdAssignementTriggerField extends CytaToTriggerField {
	
	protected TSDimensionColumn column;
	protected IdAssignementTriggerPopupWindow popupWindow;
	protected boolean gridWindowShowed = false;
	protected RowSelectionModel selectionModel;
	/**
	 * Set on each trigger click; the popup callbacks write into it, so they depend on a trigger
	 * click having happened first.
	 */
	protected Record selectedRecord;

	public  IdAssignementTriggerField(TSDimensionColumn columnConfig, RowSelectionModel rowSelectionModel, final EditorGridPanel gridPanel) {
		this.column = columnConfig;
		this.selectionModel = rowSelectionModel;
		
		popupWindow = new IdAssignementTriggerPopupWindow(column.getKeyFamilyId(), column.getkey().getId());
		popupWindow.addPopupListener(new IdAssignementTriggerPopupWindow.IdAssignementTriggerPopupListener() {
			
			@Override
			public void valueSelected(String code, String value, Record rdRecord) {
				Log.trace("value selected on popup:");
				Log.trace("-selected ROW on popup: "+Util.toString(rdRecord));
				// The shown value is read from the field named by the column's key id, and the id
				// from the "id" field.
				String rdvalue = rdRecord.getAsString(column.getkey().getId());
				Log.trace("-selected value: "+rdvalue);
				String rdId = rdRecord.getAsString("id");
				Log.trace("-selected id: "+rdId);
				updateSelectedRecord(rdId, rdvalue);
				gridPanel.stopEditing();
				hideGridWindow();
			}

			@Override
			public void canceled() {
				Log.trace("canceled");
				gridPanel.stopEditing();
				hideGridWindow();
			}

			@Override
			public void clearAssignement() {
				Log.trace("clearAssignement");
				// Clearing stores a null id and an HTML label as both the replacement value and
				// the field's text.
				updateSelectedRecord(null, "<b>Don't replace</b>");
				gridPanel.stopEditing();
				hideGridWindow();
			}
		});
		
		popupWindow.addListener(new WindowListenerAdapter() {
			
			@Override
			public void onHide(Component component) {
				Log.trace("closing window");
				// Keeps the flag in step when the popup hides, so the next trigger click opens it
				// again.
				gridWindowShowed = false;
			}
		});
		
		// Configuration is deferred until after construction; mask and unmask skip the step when
		// the element does not exist yet.
		Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
			public void execute() {
				configure();
			}
		});
		
	}

	@Override
	protected void onTriggerClick(EventObject event) {
		Log.trace("Triggered IdAssignementTrigger");
		selectedRecord = selectionModel.getSelected();
		String errorValue = selectedRecord.getAsString("value");
		popupWindow.setSearchTerm(errorValue);
		// A second click while the popup is shown hides it instead.
		if (!gridWindowShowed) {
			showGridWindow();
		} else {
			hideGridWindow();
		}
	}

	protected void updateSelectedRecord(String rdId, String rdValue) {
		// Any exception from writing the record is logged and not rethrown; commit makes the new
		// values the record's committed state.
		try {
			selectedRecord.set("replaceId", rdId);
			selectedRecord.set("replaceValue", rdValue);
			setValue(rdValue);
			selectedRecord.commit();
		} catch (Exception e) {
			Log.error("erro", e);
		}
	}
	
	protected void showGridWindow() {
		popupWindow.show();
		gridWindowShowed = true;
	}
	
	protected void hideGridWindow() {
		Log.trace("setting to hide");
		popupWindow.hide();
		Log.trace("set to hide");
		gridWindowShowed = false;
	}
	
	public void configure() {
		mask("Configuring...");
		popupWindow.configure();
		unmask();
		
	}
	
	public void mask(String msg) {
		if (getEl() != null) {
			getEl().mask(msg);
		}
	}
	
	public void unmask() {
		if (getEl()!= null) {
			getEl().unmask();
		}
	}
	
	
	@Override
	protected boolean onValidateBlur(EventObject e) {
		return !popupWindow.isVisible(); 
	}
	

}
