/*
 * Servlet side of the workspace service. Each method finds the current request's workspace, looks
 * up items by id, applies the change and converts the result to a client item. Every body runs
 * inside call, so any failure reaches the client as a plain exception message.
 */
package org.cytato.portlets.user.workspace.server;

import java.util.concurrent.Callable;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import org.cytato.common.homelibrary.home.workspace.Workspace;
import org.cytato.common.homelibrary.home.workspace.WorkspaceItem;
import org.cytato.common.homelibrary.home.workspace.WorkspaceItemChanges;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceFolder;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceService;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTExternalUrl;

/**
 * The workspace service over the signed-in user's home library.
 */
public class GWTWorkspaceServiceImpl extends RemoteServiceServlet implements GWTWorkspaceService {

	private static final long serialVersionUID = 1L;

	/** Runs the call; a failure reaches the client as an exception with its message. */
	protected <T> T call(Callable<T> call) throws Exception {
		try {
			return call.call();
		} catch (Exception e) {
			// Only the message is kept: the cause's type and stack trace are not passed on, and
			// the client's onFailure sees just this text.
			throw new Exception(e.getMessage());
		}
	}

	protected Workspace workspace() throws Exception {
		// Looked up on each call from the request this thread is serving.
		return WorkspaceItems.workspace(getThreadLocalRequest());
	}

	protected GWTWorkspaceItem toGWT(WorkspaceItem item) throws Exception {
		return WorkspaceItems.toGWT(item, getThreadLocalRequest());
	}

	public GWTWorkspaceFolder getRoot() throws Exception {
		// The cast assumes the root converts to a folder.
		return call(() -> (GWTWorkspaceFolder) toGWT(workspace().getRoot()));
	}

	public GWTWorkspaceItem renameItem(String itemId, String newName) throws Exception {
		return call(() -> toGWT(WorkspaceItemChanges.rename(WorkspaceItems.find(workspace(), itemId), newName)));
	}

	public GWTWorkspaceItem setItemDescription(String itemId, String description) throws Exception {
		return call(() -> {
			WorkspaceItem item = WorkspaceItems.find(workspace(), itemId);
			// The item is converted after the change, so the answer carries the new description.
			WorkspaceItemChanges.setDescription(item, description);
			return toGWT(item);
		});
	}

	public GWTWorkspaceItem cloneItem(String itemId, String cloneName) throws Exception {
		return call(() -> toGWT(WorkspaceItemChanges.copy(WorkspaceItems.find(workspace(), itemId), cloneName)));
	}

	public GWTWorkspaceItem moveItem(String itemId, String folderId) throws Exception {
		return call(() -> {
			// One workspace serves both the item lookup and the target folder lookup.
			Workspace workspace = workspace();
			return toGWT(WorkspaceItemChanges.move(WorkspaceItems.find(workspace, itemId), WorkspaceItems.folder(workspace, folderId)));
		});
	}

	public void removeItem(String itemId) throws Exception {
		call(() -> {
			WorkspaceItemChanges.remove(WorkspaceItems.find(workspace(), itemId));
			// Callable must return a value, so null stands for none.
			return null;
		});
	}

	public GWTWorkspaceFolder createFolder(String folderId, String name) throws Exception {
		// The new folder is converted and cast so the client can add it under its parent.
		return call(() -> (GWTWorkspaceFolder) toGWT(WorkspaceItems.folder(workspace(), folderId).createFolder(name, "")));
	}

	public GWTExternalUrl createUrl(String folderId, String name, String url) throws Exception {
		return call(() -> (GWTExternalUrl) toGWT(WorkspaceItemChanges.createExternalUrl(WorkspaceItems.folder(workspace(), folderId), name, "", url)));
	}
}
