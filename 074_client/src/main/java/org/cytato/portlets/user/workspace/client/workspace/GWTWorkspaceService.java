package org.cytato.portlets.user.workspace.client.workspace;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTExternalUrl;

/**
 * The user's workspace on the server. Items are named by their ids; each change answers the item as it now is.
 */
@RemoteServiceRelativePath("WorkspaceService")
public interface GWTWorkspaceService extends RemoteService {

	GWTWorkspaceFolder getRoot() throws Exception;

	GWTWorkspaceItem renameItem(String itemId, String newName) throws Exception;

	GWTWorkspaceItem setItemDescription(String itemId, String description) throws Exception;

	GWTWorkspaceItem cloneItem(String itemId, String cloneName) throws Exception;

	GWTWorkspaceItem moveItem(String itemId, String folderId) throws Exception;

	void removeItem(String itemId) throws Exception;

	GWTWorkspaceFolder createFolder(String folderId, String name) throws Exception;

	GWTExternalUrl createUrl(String folderId, String name, String url) throws Exception;
}
