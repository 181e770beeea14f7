/*
 * Implements every listener method with an empty body, so a subclass overrides only the events it
 * reacts to. GWTWorkspace can call any event on it without effect.
 */
package org.cytato.portlets.user.workspace.client.workspace.events;

import java.util.List;

import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceFolder;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;
import org.cytato.portlets.user.workspace.client.workspace.folder.GWTLoadingFolder;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTExternalUrl;
import org.cytato.portlets.user.workspace.client.workspace.sharing.GWTItemSendRequest;

/**
 * A workspace listener that ignores every event.
 */
public class GWTWorkspaceListenerAdapter implements GWTWorkspaceListener {

	/**
	 * Overriding onBeforeItemMove alone gives no word of the move's end; itemMoved comes only
	 * after the server succeeds.
	 */
	public void itemMoved(GWTWorkspaceItem item) {
	}

	public void itemRemoved(GWTWorkspaceItem item) {
	}

	public void itemRenamed(GWTWorkspaceItem item) {
	}

	public void onBeforeItemMove(GWTWorkspaceItem item) {
	}

	public void onBeforeItemRemove(GWTWorkspaceItem item) {
	}

	public void onBeforeItemRename(GWTWorkspaceItem item, String newName) {
	}

	/**
	 * A view that shows a placeholder here must also override workspaceCreated, which gets the
	 * same temporary id, to replace it.
	 */
	public void onBeforeWorkspaceCreate(GWTWorkspaceFolder parent, String tmpId, String name) {
	}

	public void rootUpdated(GWTWorkspaceFolder root) {
	}

	public void workspaceCreated(String tmpId, GWTWorkspaceFolder workspace) {
	}

	public void loadingFoldersGetted(List<GWTLoadingFolder> folders) {
	}

	public void loadingFolderTerminated(GWTLoadingFolder loadingFolder) {
	}

	public void itemSendRequests(List<GWTItemSendRequest> requests) {
	}

	public void itemSent(GWTWorkspaceItem item) {
	}

	public void onBeforeUrlCreate(GWTWorkspaceFolder parent, String tmpId, String name) {
	}

	public void urlCreated(String tmpId, GWTExternalUrl url) {
	}

	public void itemCloned(String tmpId, GWTWorkspaceItem item) {
	}

	public void onBeforeItemCloned(GWTWorkspaceItem clonedItem, String tmpId, String cloneName) {
	}

	/**
	 * Pairs with rootUpdated on success or with onOperationFailed on failure.
	 */
	public void onBeforeRootUpdated() {
	}

	/**
	 * Failures are dropped here; a subclass that should show them overrides this.
	 */
	public void onOperationFailed(String message) {
	}

	public void itemDescriptionSetted(GWTWorkspaceItem item) {
	}

	public void onBeforeSetItemDescription(GWTWorkspaceItem item, String newDescription) {
	}
}
