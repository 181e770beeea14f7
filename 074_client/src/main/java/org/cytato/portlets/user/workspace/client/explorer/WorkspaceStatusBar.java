/*
 * A status strip showing one line of text that reports workspace operations as a workspace
 * listener. Each callback overwrites the text, so only the latest event is visible. The onBefore
 * callbacks announce work about to run on the server, and the other callbacks report its result or
 * a failure.
 */
package org.cytato.portlets.user.workspace.client.explorer;

import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarTextItem;

import java.util.List;

import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceFolder;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;
import org.cytato.portlets.user.workspace.client.workspace.events.GWTWorkspaceListener;
import org.cytato.portlets.user.workspace.client.workspace.folder.GWTLoadingFolder;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTExternalUrl;
import org.cytato.portlets.user.workspace.client.workspace.sharing.GWTItemSendRequest;

public class WorkspaceStatusBar extends Toolbar implements GWTWorkspaceListener {

	/**
	 * A single text item, replaced by every callback except the two empty ones.
	 */
	protected ToolbarTextItem status;
	
	public WorkspaceStatusBar() {
		setHeight(20);
		// The initial text, kept until the first workspace event arrives.
		status = new ToolbarTextItem("Loading...");
		addItem(status);
	}
	
	public void itemMoved(GWTWorkspaceItem item) {
		status.setText(item.getName() + " moved.");
	}

	public void itemRemoved(GWTWorkspaceItem item) {
		status.setText(item.getName() + " removed.");
	}
	
	/**
	 * Prints the name the item object holds when notified.
	 */
	public void itemRenamed(GWTWorkspaceItem item) {
		status.setText(item.getName() + " renamed.");
	}

	public void onBeforeItemMove(GWTWorkspaceItem item) {
		status.setText("Moving on server side the " + item.getName() + " item.");
	}

	public void onBeforeItemRemove(GWTWorkspaceItem item) {
		status.setText("Removing on server side the " + item.getName() + " item.");
	}

	/**
	 * The message uses the current name; newName is not shown.
	 */
	public void onBeforeItemRename(GWTWorkspaceItem item, String newName) {
		status.setText("Renaming on server side the " + item.getName() + " item.");
	}

	public void onBeforeWorkspaceCreate(GWTWorkspaceFolder parent, String tmpId, String newWorkspaceName) {
		status.setText("Creating on server side the new workspace " + newWorkspaceName + ".");
	}

	/**
	 * The root folder argument is not used; the message is fixed.
	 */
	public void rootUpdated(GWTWorkspaceFolder root) {
		status.setText("User workspace area loaded.");
	}
	
	public void workspaceCreated(String tmpId, GWTWorkspaceFolder workspace) {
		status.setText(workspace.getName() + " workspace created.");
	}

	/**
	 * Leaves the status text unchanged, as itemSendRequests also does.
	 */
	public void loadingFoldersGetted(List<GWTLoadingFolder> folders) {}

	public void loadingFolderTerminated(GWTLoadingFolder loadingFolder) {
		status.setText("Folder " + loadingFolder.getName() + " imported.");
	}

	public void itemSendRequests(List<GWTItemSendRequest> requests) {}

	public void itemSent(GWTWorkspaceItem item) {
		status.setText("The item " + item.getName() + " has been sent.");
	}
	
	/**
	 * The URL is named by newUrlName before the server returns an item; urlCreated later reports
	 * the returned item's name.
	 */
	public void onBeforeUrlCreate(GWTWorkspaceFolder parent, String tmpId, String newUrlName) {
		status.setText("Creating the " + newUrlName + " on server side.");
	}
	
	public void urlCreated(String tmpId, GWTExternalUrl url) {
		status.setText("Url " + url.getName() + " created."); 
	}
	
	public void itemCloned(String tmpId, GWTWorkspaceItem item) {
		status.setText(item.getName() + " cloned.");
	}

	/**
	 * Reports the clone name, not the name of the item being cloned.
	 */
	public void onBeforeItemCloned(GWTWorkspaceItem clonedItem, String tmpId, String cloneItemName) {
		status.setText("Cloning on server side the " + cloneItemName + " item.");
	}
	
	public void onBeforeRootUpdated() {
		status.setText("Retrieving workspace data from server...");
	}
	
	/**
	 * The failure message is shown as given, after an Error prefix.
	 */
	public void onOperationFailed(String message) {
		status.setText("Error: " + message);
	}

	public void itemDescriptionSetted(GWTWorkspaceItem item) {
		status.setText(item.getName() + " item description setted.");
	}

	public void onBeforeSetItemDescription(GWTWorkspaceItem item, String newDescription) {
		status.setText("Setting " + item.getName() + " item description on server side.");
	}

}
