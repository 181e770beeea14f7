/*
 * Client model of the user's workspace that runs every change in the same order. It tells each
 * listener the onBefore event, then sends the request through the async service. On success it
 * updates the local item objects and then fires the matching after event. On failure the shared
 * Callback fires onOperationFailed instead, and the local items stay as they were. Create
 * operations make a temporary id so listeners can pair the before and after events.
 */
package org.cytato.portlets.user.workspace.client.workspace;

import java.util.LinkedList;
import java.util.List;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.Ext;

import org.cytato.portlets.user.workspace.client.workspace.events.GWTWorkspaceListener;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTExternalUrl;

/**
 * The user's workspace on the client: each operation tells the listeners before it starts, asks the server,
 * updates the items the views hold and tells the listeners of the result.
 */
public class GWTWorkspace {

	/**
	 * Proxy generated from GWTWorkspaceService; its calls return at once and answer later in the
	 * callback.
	 */
	protected GWTWorkspaceServiceAsync service = GWT.create(GWTWorkspaceService.class);

	/**
	 * Listeners are called in the order they were added.
	 */
	protected List<GWTWorkspaceListener> listeners = new LinkedList<GWTWorkspaceListener>();

	public void addListener(GWTWorkspaceListener listener) {
		listeners.add(listener);
	}

	/** Tells the listeners of a failed call. */
	protected abstract class Callback<T> implements AsyncCallback<T> {
		/**
		 * Every operation uses this, so a failure gives listeners only the message, with no after
		 * event for the operation that was started.
		 */
		public void onFailure(Throwable caught) {
			for (GWTWorkspaceListener listener : listeners)
				listener.onOperationFailed(caught.getMessage());
		}
	}

	public void loadRoot() {
		for (GWTWorkspaceListener listener : listeners)
			listener.onBeforeRootUpdated();
		service.getRoot(new Callback<GWTWorkspaceFolder>() {
			public void onSuccess(GWTWorkspaceFolder root) {
				// Parents are transient and arrive null, so they must be linked before listeners
				// walk the tree.
				root.link();
				for (GWTWorkspaceListener listener : listeners)
					listener.rootUpdated(root);
			}
		});
	}

	public void renameItem(final GWTWorkspaceItem item, String newName) {
		for (GWTWorkspaceListener listener : listeners)
			listener.onBeforeItemRename(item, newName);
		service.renameItem(item.getId(), newName, new Callback<GWTWorkspaceItem>() {
			public void onSuccess(GWTWorkspaceItem result) {
				// The item is updated in place, so views holding this object see the new fields.
				item.update(result);
				for (GWTWorkspaceListener listener : listeners)
					listener.itemRenamed(item);
			}
		});
	}

	public void setItemDescription(final GWTWorkspaceItem item, String newDescription) {
		for (GWTWorkspaceListener listener : listeners)
			listener.onBeforeSetItemDescription(item, newDescription);
		service.setItemDescription(item.getId(), newDescription, new Callback<GWTWorkspaceItem>() {
			public void onSuccess(GWTWorkspaceItem result) {
				item.update(result);
				for (GWTWorkspaceListener listener : listeners)
					listener.itemDescriptionSetted(item);
			}
		});
	}

	/**
	 * The caller supplies tmpId here, unlike the create operations.
	 */
	public void cloneItem(final GWTWorkspaceItem item, final String tmpId, String cloneName) {
		for (GWTWorkspaceListener listener : listeners)
			listener.onBeforeItemCloned(item, tmpId, cloneName);
		service.cloneItem(item.getId(), cloneName, new Callback<GWTWorkspaceItem>() {
			public void onSuccess(GWTWorkspaceItem clone) {
				// The copy joins the original's folder.
				item.getParent().addChild(clone);
				for (GWTWorkspaceListener listener : listeners)
					listener.itemCloned(tmpId, clone);
			}
		});
	}

	public void moveItem(final GWTWorkspaceItem item, final GWTWorkspaceFolder target) {
		for (GWTWorkspaceListener listener : listeners)
			listener.onBeforeItemMove(item);
		service.moveItem(item.getId(), target.getId(), new Callback<GWTWorkspaceItem>() {
			public void onSuccess(GWTWorkspaceItem result) {
				// The item is removed from the old folder before the update, then added to the
				// target, which also sets its parent and links a moved folder's subtree.
				item.getParent().removeChild(item);
				item.update(result);
				target.addChild(item);
				for (GWTWorkspaceListener listener : listeners)
					listener.itemMoved(item);
			}
		});
	}

	public void removeItem(final GWTWorkspaceItem item) {
		for (GWTWorkspaceListener listener : listeners)
			listener.onBeforeItemRemove(item);
		service.removeItem(item.getId(), new Callback<Void>() {
			public void onSuccess(Void result) {
				// Only the folder's list changes; the removed item keeps its parent reference.
				item.getParent().removeChild(item);
				for (GWTWorkspaceListener listener : listeners)
					listener.itemRemoved(item);
			}
		});
	}

	public void createFolder(final GWTWorkspaceFolder parent, String name) {
		// The id is generated before the request so the same id reaches both the onBefore and the
		// created events.
		final String tmpId = Ext.generateId();
		for (GWTWorkspaceListener listener : listeners)
			listener.onBeforeWorkspaceCreate(parent, tmpId, name);
		service.createFolder(parent.getId(), name, new Callback<GWTWorkspaceFolder>() {
			public void onSuccess(GWTWorkspaceFolder folder) {
				parent.addChild(folder);
				for (GWTWorkspaceListener listener : listeners)
					listener.workspaceCreated(tmpId, folder);
			}
		});
	}

	public void createUrl(final GWTWorkspaceFolder parent, String name, String url) {
		final String tmpId = Ext.generateId();
		for (GWTWorkspaceListener listener : listeners)
			listener.onBeforeUrlCreate(parent, tmpId, name);
		service.createUrl(parent.getId(), name, url, new Callback<GWTExternalUrl>() {
			public void onSuccess(GWTExternalUrl created) {
				parent.addChild(created);
				for (GWTWorkspaceListener listener : listeners)
					listener.urlCreated(tmpId, created);
			}
		});
	}
}
