/*
 * Asynchronous form of GWTWorkspaceService that GWT.create turns into a proxy. Each method takes
 * the same arguments plus a callback, which receives the synchronous method's return value or its
 * failure.
 */
package org.cytato.portlets.user.workspace.client.workspace;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTExternalUrl;

public interface GWTWorkspaceServiceAsync {

	void getRoot(AsyncCallback<GWTWorkspaceFolder> callback);

	void renameItem(String itemId, String newName, AsyncCallback<GWTWorkspaceItem> callback);

	void setItemDescription(String itemId, String description, AsyncCallback<GWTWorkspaceItem> callback);

	void cloneItem(String itemId, String cloneName, AsyncCallback<GWTWorkspaceItem> callback);

	void moveItem(String itemId, String folderId, AsyncCallback<GWTWorkspaceItem> callback);

	/**
	 * On success the callback receives null, as there is nothing to return.
	 */
	void removeItem(String itemId, AsyncCallback<Void> callback);

	void createFolder(String folderId, String name, AsyncCallback<GWTWorkspaceFolder> callback);

	void createUrl(String folderId, String name, String url, AsyncCallback<GWTExternalUrl> callback);
}
