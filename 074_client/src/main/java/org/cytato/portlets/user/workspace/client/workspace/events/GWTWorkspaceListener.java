/*
 * Callbacks that GWTWorkspace calls around each operation: an onBefore method before the server
 * request, a past-tense method after the local items are updated, or onOperationFailed. Create and
 * clone events share a temporary id between their before and after calls, so a view can replace a
 * placeholder with the real item.
 */
package org.cytato.portlets.user.workspace.client.workspace.events;

import java.util.List;

import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceFolder;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;
import org.cytato.portlets.user.workspace.client.workspace.folder.GWTLoadingFolder;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTExternalUrl;
import org.cytato.portlets.user.workspace.client.workspace.sharing.GWTItemSendRequest;

/**
 * Receives the events of the workspace: before each operation, after its success, or its failure.
 */
public interface GWTWorkspaceListener {

	void itemMoved(GWTWorkspaceItem item);

	/**
	 * The item is out of its parent's children but still refers to that parent.
	 */
	void itemRemoved(GWTWorkspaceItem item);

	void itemRenamed(GWTWorkspaceItem item);

	void onBeforeItemMove(GWTWorkspaceItem item);

	void onBeforeItemRemove(GWTWorkspaceItem item);

	void onBeforeItemRename(GWTWorkspaceItem item, String newName);

	void onBeforeWorkspaceCreate(GWTWorkspaceFolder parent, String tmpId, String name);

	/**
	 * Receives the root with parents already linked.
	 */
	void rootUpdated(GWTWorkspaceFolder root);

	void workspaceCreated(String tmpId, GWTWorkspaceFolder workspace);

	void loadingFoldersGetted(List<GWTLoadingFolder> folders);

	void loadingFolderTerminated(GWTLoadingFolder loadingFolder);

	void itemSendRequests(List<GWTItemSendRequest> requests);

	void itemSent(GWTWorkspaceItem item);

	void onBeforeUrlCreate(GWTWorkspaceFolder parent, String tmpId, String name);

	void urlCreated(String tmpId, GWTExternalUrl url);

	void itemCloned(String tmpId, GWTWorkspaceItem item);

	void onBeforeItemCloned(GWTWorkspaceItem clonedItem, String tmpId, String cloneName);

	void onBeforeRootUpdated();

	/**
	 * Gets only the failure message, with no sign of which operation failed.
	 */
	void onOperationFailed(String message);

	void itemDescriptionSetted(GWTWorkspaceItem item);

	void onBeforeSetItemDescription(GWTWorkspaceItem item, String newDescription);
}
