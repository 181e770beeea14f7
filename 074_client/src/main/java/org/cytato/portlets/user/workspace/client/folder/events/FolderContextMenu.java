package org.cytato.portlets.user.workspace.client.folder.events;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.form.ValidationException;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.grid.event.EditorGridListener;
import com.gwtext.client.widgets.grid.event.GridListener;
import com.gwtext.client.widgets.grid.event.GridRowListener;
import com.gwtext.client.widgets.menu.BaseItem;
import com.gwtext.client.widgets.menu.event.BaseItemListenerAdapter;

import org.cytato.portlets.user.workspace.client.folder.FolderListView;
import org.cytato.portlets.user.workspace.client.folder.RowState;
import org.cytato.portlets.user.workspace.client.menu.ContextMenu;
import org.cytato.portlets.user.workspace.client.menu.Operations;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspace;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;

/**
 * Listens to the folder grid's edit, row and grid events and to context menu clicks to drive the
 * rename and clone flows. contextRecord lives from menu display to the next click; onActionRecord
 * lives from the start of an edit to its end.
 */
public class FolderContextMenu extends BaseItemListenerAdapter implements EditorGridListener, GridRowListener, GridListener{

	protected GWTWorkspace workspace;
	protected Record contextRecord;
	protected int contextRecordRow;
	/**
	 * Record being renamed or cloned; doBeforeEdit refuses every cell edit while this is null.
	 */
	protected Record onActionRecord;
	/**
	 * Operation of the last menu click, read later by onAfterEdit to choose between rename and
	 * clone.
	 */
	protected Operations action;
	protected FolderListView grid;

	public FolderContextMenu(GWTWorkspace workspace, FolderListView grid){
		this.grid = grid;
		this.workspace=workspace;


		//REGISTER GRID LISTENERS

		grid.addEditorGridListener(this);
		grid.addGridRowListener(this);
		grid.addGridListener(this);

	}

	/**
	 * Show the context menu
	 * @param record
	 * @param row
	 * @param e
	 */
	public void showContextMenu(Record record, int row, EventObject e) {

		Log.trace("Grid ShowContextMenu record: "+record);

		//IF RECORD IS NOT IN NORMAL STATE SHOW NOTHING
		if(!record.getAsString("rowstate").equals(RowState.NORMAL.toString())) return;

		// Only rows in NORMAL state get this far, so rows being renamed or updated never show a
		// menu.
		contextRecord=record;
		contextRecordRow = row;

		Object o = record.getAsObject("item");
		if (o instanceof GWTWorkspaceItem){

			GWTWorkspaceItem item = (GWTWorkspaceItem) o;
			ContextMenu.showContextMenu(e, item, this, false);

		}else
			GWT.log("NO ITEM !!!!!!", null);


	}

	public void onClick(BaseItem item, EventObject e) {
		Log.debug("Grid onClick item: "+item);
		// Null when no menu was opened on a row, or when an earlier click already used it;
		// ignoring the click avoids acting on a stale row.
		if (contextRecord==null) return;

		String id = item.getId();
		// The menu item id must be the exact name of an Operations constant, otherwise valueOf
		// throws. The choice is also kept in action for onAfterEdit.
		switch (action=Operations.valueOf(id)) {
		case RENAME:
			// Must be set before startEditing, or doBeforeEdit cancels the edit.
			onActionRecord = contextRecord;
			int colIndex = grid.getColumnModel().getIndexById("name");
			onActionRecord.set("rowstate", RowState.UNDERRENAME);
			GWTWorkspaceItem workspaceItem= (GWTWorkspaceItem) contextRecord.getAsObject("item");

			//SET RENAMED ITEM INTO VALIDATOR
			grid.validator.setRenameItem(workspaceItem);

			//ACTIVATE THE FIELD EDITING
			grid.startEditing(contextRecordRow, colIndex);


			break;
		case CLONE:
			workspaceItem= (GWTWorkspaceItem) contextRecord.getAsObject("item");
			// The editor opens with this suggested name, e.g. "report" becomes "CopyOfreport".
			String cloneName="CopyOf"+workspaceItem.getName();
			Record cloneRecord = grid.getVoidRecord(cloneName, workspaceItem.getType().toString(),workspaceItem);


			//INSERT EMPTY RECORD ON GRID AND WAIT THE FILLING
			grid.getStore().insert(contextRecordRow+1,cloneRecord);

			//SET RECORD
			onActionRecord = cloneRecord;
			colIndex = grid.getColumnModel().getIndexById("name");
			// The validator gets the source's parent, so the clone name is checked against that
			// folder.
			cloneRecord.set("rowstate", RowState.UNDERRENAME);

			//SET PARENT OF THE CLONE INTO VALIDATOR
			grid.validator.setParent(workspaceItem.getParent());

			//ACTIVATE THE FIELD EDITING
			grid.stopEditing();
			// The clone was inserted at contextRecordRow+1, so editing opens on the new row just
			// below the source. Any edit already in progress is stopped first.
			grid.startEditing(contextRecordRow+1, colIndex);
			System.out.println("Editing started");

			break;

			default:
				Log.trace("Default");
				// Every other operation goes to ContextMenu with the item of the row the menu was
				// opened on.
				workspaceItem= (GWTWorkspaceItem) contextRecord.getAsObject("item");
				ContextMenu.manageEvent(item, workspaceItem, e, grid.getWorkspace());
				break;
		}
		// Cleared after every handled click, so a later click without a fresh menu does nothing.
		contextRecord=null;
	}

	/**
	 * Start editing grid cell. Editing is allowed only while a record is under action
	 * @param grid the grid.
	 * @param record the target record.
	 * @param field the field to be edited.
	 * @param value the value to be edited (by reference).
	 * @param row row index.
	 * @param col col index.
	 * @return true to perform default action; false to cancel the action.
	 */
	public boolean doBeforeEdit(GridPanel grid, Record record, String field,
			Object value, int row, int col) {
		GWT.log("row state " +record.getAsString("rowstate"), null);
		// Cells are editable only after RENAME or CLONE has set onActionRecord.
		if (onActionRecord==null) return false;
		return true;
	}

	/**
	 * Validate edit action during a user editing action - used to send data when user press return into textfield
	 * @param grid the grid.
	 * @param record the target record.
	 * @param field the field to be edited.
	 * @param newValue the new value.
	 * @param originalValue the original value.
	 * @param row the row index.
	 * @param col the column index.
	 * @return true to perform default action; false to cancel the action.
	 */
	public boolean doValidateEdit(GridPanel grid, Record record, String field,
			Object newValue, Object originalValue, int row, int col) {
		boolean val;
		System.out.println("Validate...");

		//GET THE NEW VALUE
		if(newValue.toString().length()==0){
			// An empty name is rejected before it reaches the validator.
			return false;
		}
		else{
			// A ValidationException is treated as a rejection, the same as false.
			try{
				//VALIDATE THE NEW VALUE
				val = this.grid.validator.validate(String.valueOf(newValue));
				System.out.println("Validation: "+val);
				return val;
			}catch (ValidationException e) {
				System.out.println("Validation: "+e);
				return false;
			}

		}
	}

	/**
	 * After edit action - used to send data when user finished editing, e.g. click outside of textfield or press return key
	 * @param grid the grid.
	 * @param record the target record.
	 * @param field the field to be edited.
	 * @param newValue the new value.
	 * @param oldValue the previous value.
	 * @param row  the row index.
	 * @param col the column index.
	 */
	public void onAfterEdit(GridPanel grid, Record record, String field,
			Object newValue, Object oldValue, int row, int col) {

		GWT.log("GUI EVENT - FOLDER - onAfterEdit on "+field, null);
		GWTWorkspaceItem item;
		System.out.println("After editing "+action);
		// Which branch runs depends on the operation of the last menu click, not on the edited
		// field.
		switch (action) {
		case RENAME:
			// An unchanged name sends no rename request.
			if (newValue.equals(oldValue)) {
				record.set("rowstate", RowState.NORMAL.toString());
				break;
			}
			//SET THE NEW ITEM STATE
			record.set("rowstate", RowState.UNDERUPDATE.toString());
			// The row is already marked UNDERUPDATE here, so it gets no context menu while it
			// stays in that state.
			Object o = record.getAsObject("item");
			if (o instanceof GWTWorkspaceItem){
				item = (GWTWorkspaceItem) o;
				workspace.renameItem(item, String.valueOf(newValue));
			}

			break;
		case CLONE:
			System.out.println("Clone folder");
			//SET THE NEW ITEM STATE
			record.set("rowstate", RowState.UNDERUPDATE.toString());
			o = record.getAsObject("item");
			if (o instanceof GWTWorkspaceItem){
				item = (GWTWorkspaceItem) o;
				// onActionRecord is the inserted clone row; its id and the typed name are sent
				// along with the item.
				workspace.cloneItem(item, onActionRecord.getAsString("id"), String.valueOf(newValue));
			}
			break;
		default:
			break;
		}

		// Ends the flow; further cell edits are refused until the menu starts another one.
		onActionRecord = null;
	}

	public void onContextMenu(EventObject e) {
		GWT.log("GRID CONTEXT MENU", null);
	}
	
	public void onDblClick(EventObject e) {}

	public void onKeyDown(EventObject e) {
	}

	public void onKeyPress(EventObject e) {
	}

	public void onRowClick(GridPanel grid, int rowIndex, EventObject e) {}

	public void onRowContextMenu(GridPanel grid, int rowIndex, EventObject e) {
		GWT.log("GUI EVENT - FOLDER - onRowContextMenu on row "+rowIndex, null);
		// The row index is kept so that rename and clone can start editing on this same row.
		showContextMenu(grid.getStore().getAt(rowIndex), rowIndex, e);
	}

	public void onRowDblClick(GridPanel grid, int rowIndex, EventObject e) {}


	public void onClick(EventObject e) {
	}

	public void onBodyScroll(int scrollLeft, int scrollTop) {

	}



}
