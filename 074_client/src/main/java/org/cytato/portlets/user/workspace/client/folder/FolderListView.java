/*
 * Shows the children of one workspace folder in an editable grid, one record per item, and keeps
 * the rows in step with workspace events. Selecting an item sets the shown folder, where a folder
 * item maps to its parent, and rebuilds the store through getRecords, getRecord and getData. The
 * "before" events mark matching rows as under update, which greys them and shows a loading icon.
 * The matching completion events then replace or reload those rows, which resets their state. A
 * root update comes in two steps: onBeforeRootUpdated clears and disables the grid, and
 * rootUpdated refills it and enables it again.
 */
package org.cytato.portlets.user.workspace.client.folder;

import com.google.gwt.core.client.GWT;
import com.gwtext.client.core.Ext;
import com.gwtext.client.data.ArrayReader;
import com.gwtext.client.data.DateFieldDef;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.MemoryProxy;
import com.gwtext.client.data.ObjectFieldDef;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.util.Format;
import com.gwtext.client.util.JavaScriptObjectHelper;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.grid.CellMetadata;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.EditorGridPanel;
import com.gwtext.client.widgets.grid.GridEditor;
import com.gwtext.client.widgets.grid.GridView;
import com.gwtext.client.widgets.grid.Renderer;
import com.gwtext.client.widgets.grid.RowParams;
import com.gwtext.client.widgets.grid.RowSelectionModel;

import java.util.List;

import org.cytato.portlets.user.workspace.client.Util;
import org.cytato.portlets.user.workspace.client.common.WorkspaceItemSelectionListener;
import org.cytato.portlets.user.workspace.client.folder.util.DateRenderer;
import org.cytato.portlets.user.workspace.client.folder.util.FolderIconsRetriever;
import org.cytato.portlets.user.workspace.client.tree.events.NodeNameValidator;
import org.cytato.portlets.user.workspace.client.util.Logger;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspace;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceFolder;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;
import org.cytato.portlets.user.workspace.client.workspace.events.GWTWorkspaceListener;
import org.cytato.portlets.user.workspace.client.workspace.folder.GWTLoadingFolder;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTExternalUrl;
import org.cytato.portlets.user.workspace.client.workspace.sharing.GWTItemSendRequest;

/**
 * Grid panel listing the children of the showed workspace folder.
 * 
 */
public class FolderListView extends EditorGridPanel implements WorkspaceItemSelectionListener, GWTWorkspaceListener {

	// DATA SECTION //
	protected RecordDef workspaceItemRecord = new RecordDef(new FieldDef[] {
			new StringFieldDef("id"),
			new StringFieldDef("name"),
			new StringFieldDef("description"),
			new StringFieldDef("type"),
			new StringFieldDef("owner"),
			new DateFieldDef("creationTime"),
			new DateFieldDef("lastModificationTime"),
			new StringFieldDef("lastAction"),
			new ObjectFieldDef("item"),
			new StringFieldDef("rowstate")
	});

	/**
	 * Folder whose children are listed; null until the first selection or root update, and most
	 * event handlers dereference it.
	 */
	protected GWTWorkspaceItem showedItem;
	/**
	 * Validator attached to the name editor field below; kept as a public field on the instance.
	 */
	public NodeNameValidator validator;

	protected GWTWorkspace workspace;

	/**
	 * The constructor.
	 * @param workspace the workspace object
	 */
	public FolderListView(GWTWorkspace workspace) {

		// WORKSPACE //
		this.workspace = workspace;

		// GRID PREPARATION //
		setId("gwt-debug-FOLDER-LIST");

		// DATA SECTION //
		Object[][] data = new Object[][] {};

		// The store starts from an empty array, so the grid is empty until updateItems adds
		// records.
		MemoryProxy proxy = new MemoryProxy(data);
		ArrayReader reader = new ArrayReader(workspaceItemRecord);
		final Store store = new Store(proxy, reader);
		// Loading the empty proxy initialises the store before any add or removeAll call reaches
		// it.
		store.load();
		setStore(store);

		// COLUMNS SECTION //
		ColumnConfig itemNameColumn;
		ColumnConfig itemIdColumn;
		ColumnConfig itemDescriptionColumn;
		ColumnConfig itemTypeColumn;
		ColumnConfig itemOwnerColumn;
		ColumnConfig itemCreationTimeColumn;
		ColumnConfig itemLastModificationTimeColumn;
		ColumnConfig itemLastActionColumn;

		// The name column is the only one given an editor, so it is the only editable cell.
		itemNameColumn = new ColumnConfig("Name", "name", 150, true, null, "name");
		itemNameColumn.setRenderer(new Renderer() {

			public String render(Object value, CellMetadata cellMetadata, Record record, int rowIndex, int colNum, Store store) {
				// Rows created by getData or getVoidRecord start as NORMAL; only
				// setItemRowUpdateState switches them to UNDERUPDATE, which shows the loading
				// image here instead of the type icon.
				String rowState=record.getAsString("rowstate");
				// Names are HTML-encoded so they are shown as text and not read as markup inside
				// the img-prefixed cell.
				String name = Format.htmlEncode(value.toString());
				if (rowState.equals(RowState.UNDERUPDATE.toString())) return "<img class='grid-icon' src='images/loading.gif'/>" + name;

				// The icon comes from the live item object stored in the record; with no item or
				// no image the plain name is returned.
				GWTWorkspaceItem item = (GWTWorkspaceItem) record.getAsObject("item");
				if (item != null) {
					String img = FolderIconsRetriever.getImage(item);
					if (img != null) {
						return "<img class='grid-icon' src='" + img + "'/>" + name;
					}
				}
				return name;
			}
		});

		Renderer textRenderer = new Renderer() {

			public String render(Object value, CellMetadata cellMetadata, Record record, int rowIndex, int colNum, Store store) {
				// Null cells render as an empty string; everything else is encoded like the name
				// column.
				if (value == null) return "";
				return Format.htmlEncode(value.toString());
			}
		};

		TextField editorField = new TextField();
		editorField.setSelectOnFocus(true);
		// The character class rejects any '/' in a new name, paired with the message set on the
		// next line.
		editorField.setRegex("^[^//]*$");
		editorField.setRegexText("The name can't contain / character.");
		validator = new NodeNameValidator();
		editorField.setValidator(validator);
		editorField.setAllowBlank(false);
		editorField.setBlankText("The name can't be void.");
		editorField.setValidationEvent(true);	

		GridEditor gridEditor = new GridEditor(editorField);
		// With ignoreNoChange off, the Ext editor completes the edit even when the value is
		// unchanged.
		JavaScriptObjectHelper.setAttribute(gridEditor.getJsObj(), "ignoreNoChange", false);
		itemNameColumn.setEditor(gridEditor);
		itemIdColumn = new ColumnConfig("Id", "id", 120, true, textRenderer, "id");
		itemDescriptionColumn = new ColumnConfig("Description", "description", 120, true, textRenderer, "description");
		itemTypeColumn = new ColumnConfig("Type", "type", 80, true, textRenderer, "type");
		itemOwnerColumn = new ColumnConfig("Owner", "owner", 150, true, textRenderer, "owner");
		itemCreationTimeColumn = new ColumnConfig("Creation Time", "creationTime", 200, true, new DateRenderer(Util.DATE_FORMATTER), "creationTime");
		itemLastModificationTimeColumn = new ColumnConfig("Last Edit", "lastModificationTime", 200, true, new DateRenderer(Util.DATE_FORMATTER), "lastModificationTime");
		itemLastActionColumn = new ColumnConfig("Last Action", "lastAction", 120, true, textRenderer, "lastAction");

		ColumnConfig[] columns = new ColumnConfig[] {
				itemIdColumn,
				itemNameColumn,
				itemDescriptionColumn,
				itemTypeColumn,
				itemOwnerColumn,
				itemCreationTimeColumn,
				itemLastModificationTimeColumn,
				itemLastActionColumn
		};

		// COLUMN MODEL //
		ColumnModel columnModel = new ColumnModel(columns);
		// These columns stay in the model but start hidden; only name, type, owner and creation
		// time show by default.
		columnModel.setHidden("id", true);
		columnModel.setHidden("description", true);
		columnModel.setHidden("lastModificationTime", true);
		columnModel.setHidden("lastAction", true);
		setColumnModel(columnModel);
		setFrame(true);
		setStripeRows(true);
		// A double click starts editing the name cell.
		setClicksToEdit(2);
		setView(new GridView()  {
			@Override
			public String getRowClass(Record record, int index, RowParams rowParams, Store store) {
				String rowState=record.getAsString("rowstate");
				// Rows under update or disabled get the disabledRow CSS class; others keep the
				// default striping class.
				if (rowState.equals(RowState.UNDERUPDATE.toString()) || rowState.equals(RowState.DISABLED.toString())) return "disabledRow";
				return super.getRowClass(record, index, rowParams, store);
			}
		});

		setSelectionModel(new RowSelectionModel());
		getView().setAutoFill(true);
		getView().setForceFit(true);
		setEnableDragDrop(true);
		// Rows can be dragged only to drop targets registered in this same group.
		setDdGroup("workspaceDDGroup");
		setWidth("100%");
		setHeight("100%");

	}

	/**
	 * Get the showed workspace item
	 * @return the showed workspace item
	 */
	public GWTWorkspaceItem getShowedItem() {
		return showedItem;
	}

	/**
	 * Get the workspace
	 * @return the workspace
	 */
	public GWTWorkspace getWorkspace() {
		return workspace;
	}

	/**
	 * Method for update the workspace items
	 * 
	 * @param items to show
	 */
	protected void updateItems(List<? extends GWTWorkspaceItem> items) {
		// The whole list is replaced; an empty list leaves an empty grid.
		getStore().removeAll();
		getStore().add(getRecords(items));
	}

	/**
	 * Method for create the correct Workspace Item records
	 * 
	 * @param items to convert in Workspace Item records
	 * @return the Workspace Item records
	 */
	protected Record[] getRecords(List<? extends GWTWorkspaceItem> items) {
		// One record per item, in list order, so the grid order follows getChildren.
		Record[] records = new Record[items.size()];
		for (int i = 0; i < records.length; i++) {
			records[i] = getRecord(items.get(i));
		}
		return records;
	}

	/**
	 * Method for create a Workspace Item record
	 * 
	 * @param item to convert in record
	 * @return the record
	 */
	public Record getRecord(GWTWorkspaceItem item) {
		Object[] data = getData(item);
		return workspaceItemRecord.createRecord(data);
	}

	/**
	 * Method for get Workspace Item data
	 * @param item the item
	 * @return the Workspace Item data
	 */
	protected Object[] getData(GWTWorkspaceItem item) {
		// The value order must match the fields of workspaceItemRecord: the type field gets the
		// item label, lastAction is stringified (a null becomes "null"), and the row state is
		// reset to NORMAL.
		Object data[] = new Object[] {
				item.getId(),
				item.getName(),
				item.getDescription(),
				item.getLabel(),
				item.getOwner(),
				item.getCreationTime(),
				item.getLastModificationTime(),
				String.valueOf(item.getLastAction()),
				item,
				RowState.NORMAL.toString()
		};
		return data;
	}

	/**
	 * Builds a placeholder row that uses a fresh Ext id, the given name and type, and "n/a" in the
	 * other display fields, including both date fields.
	 */
	public Record getVoidRecord(String name, String type, GWTWorkspaceItem cloned) {
		Object data[] = new Object[] {
				Ext.generateId(),
				name,
				"n/a",
				type,
				"n/a",
				"n/a",
				"n/a",
				"n/a",
				cloned,
				RowState.NORMAL.toString()
		};
		return workspaceItemRecord.createRecord(data);
	}
	
	
	@Override
	public void onWorkspaceItemSelection(final GWTWorkspaceItem item) {
		Logger.logFOLDERINTERNALEvent("onWorkspaceItemSelection",item.getName());
		// A folder is shown directly, a folder item shows its parent folder, and any other type
		// keeps the previous showedItem before the list is rebuilt.
		switch (item.getType()) {
		case FOLDER:
			showedItem = item;
			break;
		case FOLDER_ITEM:
			showedItem = item.getParent();
			break;
		default:
			break;
		}
		updateItems(showedItem.getChildren());
	}



	@Override
	public void itemRenamed(GWTWorkspaceItem item) {
		GWT.log("INTERNAL EVENT - FOLDER - ItemRenamed " + item.getName(), null);

		updateItemRow(item);
	}

	@Override
	public void rootUpdated(GWTWorkspaceFolder root) {
		GWT.log("INTERNAL EVENT - FOLDER - rootUpdated " + root, null);
		// Only the first root update selects the root; later updates keep the folder the user is
		// viewing, taken from the new root, or fall back to the root when it is gone.
		GWTWorkspaceItem current = (showedItem == null) ? null : findItem(root, showedItem.getId());
		onWorkspaceItemSelection(current != null ? current : root);
	
		// Undoes the disable() done in onBeforeRootUpdated once the list has been refilled.
		enable();
	}

	/**
	 * Depth-first search by id from the given item, checking the item itself first; it returns
	 * null when no node matches.
	 */
	private GWTWorkspaceItem findItem(GWTWorkspaceItem item, String id) {
		if (item.getId().equals(id)) return item;
		List<? extends GWTWorkspaceItem> children = item.getChildren();
		if (children == null) return null;
		for (GWTWorkspaceItem child : children) {
			GWTWorkspaceItem found = findItem(child, id);
			if (found != null) return found;
		}
		return null;
	}

	@Override
	public void workspaceCreated(String tmpId, final GWTWorkspaceFolder workspace) {
		GWT.log("INTERNAL EVENT - FOLDER - workspaceCreated " + workspace, null);

		// The list is reloaded only when the new folder is created directly inside the shown
		// folder.
		if (showedItem.equals(workspace.getParent())) {
			updateShowedItem();
		}
	}

	@Override
	public void itemRemoved(GWTWorkspaceItem item) {
		GWT.log("INTERNAL EVENT - FOLDER - itemRemoved" + item, null);
		// If the shown folder itself was removed, the view moves to its parent folder; otherwise
		// the current folder is reloaded.
		if (showedItem.equals(item)) {
			onWorkspaceItemSelection(item.getParent());
			return;
		}
		updateShowedItem();
	}

	@Override
	public void itemMoved(GWTWorkspaceItem item) {
		GWT.log("INTERNAL EVENT - FOLDER - ItemMoved " + item.getName(), null);
		Record[] records = getStore().getRecords();
		for (Record record : records) {
			if (record.getAsString("id").equals(item.getId())) {
				// riga spostata esisteva nella cartella
				getStore().remove(record);
				// Reselecting the current folder rebuilds every row from its children, not just
				// the removed one.
				onWorkspaceItemSelection(showedItem);
				return;
			}
		}
		// Here the moved item was not listed, so the folder is reloaded only if the item moved
		// into it.
		if (item.getParent().equals(showedItem)) {
			// la cartella esistente include la riga spostata
			updateShowedItem();
		}

	}

	@Override
	public void onBeforeItemMove(GWTWorkspaceItem item) {
		// Greys the moved row until itemMoved removes or reloads it.
		setItemRowUpdateState(item);
	}


	@Override
	public void onBeforeItemRemove(GWTWorkspaceItem item) {
		setItemRowUpdateState(item);
	}

	@Override
	public void onBeforeItemRename(GWTWorkspaceItem item, String newName) {
		// Shows the new name at once under the loading icon; itemRenamed later replaces the row
		// with a fresh NORMAL record.
		Record record=setItemRowUpdateState(item);
		if (record!=null) {
			record.set("name", newName);
		}

	}
	
	/**
	 * Marks the first record whose id matches; it returns that record, or null when the item is
	 * not in the shown folder.
	 */
	protected Record setItemRowUpdateState(GWTWorkspaceItem item) {
		Record[] records = getStore().getRecords();
		for (Record record : records) {
			if (record.getAsString("id").equals(item.getId())) {
				record.set("rowstate", RowState.UNDERUPDATE.toString());
				return record;
			}
		}
		return null;
	}


	/**
	 * Creation shows nothing up front; the list changes only in workspaceCreated.
	 */
	@Override
	public void onBeforeWorkspaceCreate(GWTWorkspaceFolder parent, String tmpId, String newWorkspacename) {

	}

	protected void updateItemRow(GWTWorkspaceItem item) {
		Record[] records = getStore().getRecords();
		for (Record record : records) {
			// The replacement is built by getData, so its state returns to NORMAL; because store
			// add appends, the row moves to the end of the list.
			if (record.getAsString("id").equals(item.getId())) {
				getStore().remove(record);
				getStore().add(getRecord(item));
			}
		}
	}

	/**
	 * Method for update the showed item
	 */
	protected void updateShowedItem() {
		updateItems(showedItem.getChildren());
	}

	@Override
	public void onBeforeRootUpdated() {
		// The grid is emptied and disabled while the root reloads, so stale rows can't be edited.
		getStore().removeAll();
		disable();		
	}

	@Override
	public void itemCloned(String tmpId, GWTWorkspaceItem item) {
		GWT.log("INTERNAL EVENT - FOLDER - itemCloned " + item, null);

		// Clones are shown only when they land directly in the shown folder.
		if (showedItem.equals(item.getParent())) {
			updateShowedItem();
		}
	}

	@Override
	public void onBeforeItemCloned(GWTWorkspaceItem clonedItem, String tmpId, String cloneItemName) {

	}

	@Override
	public void itemDescriptionSetted(GWTWorkspaceItem item) {
		GWT.log("INTERNAL EVENT - FOLDER - itemDescriptionSetted " + item.getDescription(), null);
		updateItemRow(item);

	}

	@Override
	public void onBeforeSetItemDescription(GWTWorkspaceItem item, String newDescription) {
		// Same pattern as a rename: the new description is set immediately and
		// itemDescriptionSetted later rebuilds the row.
		Record record=setItemRowUpdateState(item);
		if (record!=null) {
			record.set("description", newDescription);
		}		
		
	}

	/**
	 * Loading-folder, sending and failure events leave the list untouched.
	 */
	@Override
	public void loadingFoldersGetted(List<GWTLoadingFolder> folders) {

	}

	@Override
	public void loadingFolderTerminated(GWTLoadingFolder loadingFolder) {

	}

	@Override
	public void itemSendRequests(List<GWTItemSendRequest> requests) {

	}

	@Override
	public void itemSent(GWTWorkspaceItem item) {

	}

	@Override
	public void onOperationFailed(String message) {

	}

	@Override
	public void onBeforeUrlCreate(GWTWorkspaceFolder parent, String tmpId, String newUrlName) {

	}

	@Override
	public void urlCreated(final String tmpId, final GWTExternalUrl url) {
		GWT.log("INTERNAL EVENT - FOLDER - urlCreated" + url, null);
		// A new URL item reloads the list only when its parent is the shown folder.
		if (showedItem.equals(url.getParent())) {
			updateShowedItem();
		}	
	}

}
