/*
 * Answers the light tree's RPC call by reading the whole workspace of the user named in the HTTP
 * session. It copies that workspace, depth first, into Item nodes and sends them back in one
 * response.
 */
package org.cytato.portlets.user.workspace.lighttree.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import org.cytato.common.homelibrary.home.HomeLibrary;
import org.cytato.common.homelibrary.home.workspace.WorkspaceFolder;
import org.cytato.common.homelibrary.home.workspace.WorkspaceItem;
import org.cytato.portlets.user.workspace.lighttree.client.Item;
import org.cytato.portlets.user.workspace.lighttree.client.ItemType;
import org.cytato.portlets.user.workspace.lighttree.client.WorkspaceLightTreeService;

/**
 * The light tree's service: the workspace of the session's user, from the home library.
 */
public class WorkspaceLightTreeServiceImpl extends RemoteServiceServlet implements WorkspaceLightTreeService {

	private static final long serialVersionUID = 1L;

	public Item getRoot() throws Exception {
		// This is the session's username attribute; when it is absent, null is passed to the home
		// library.
		Object user = getThreadLocalRequest().getSession().getAttribute("username");
		WorkspaceFolder root = HomeLibrary.getUserWorkspace(user == null ? null : user.toString()).getRoot();
		// The root is always named Workspace with type ROOT, whatever the folder itself is called.
		Item item = new Item(root.getId(), "Workspace", ItemType.ROOT);
		addChildren(item, root);
		return item;
	}

	protected void addChildren(Item item, WorkspaceFolder folder) {
		for (WorkspaceItem child : folder.getChildren()) {
			// Anything that is not a folder becomes an EXTERNAL_FILE.
			Item c = new Item(child.getId(), child.getName(), child.isFolder() ? ItemType.FOLDER : ItemType.EXTERNAL_FILE);
			item.getChildren().add(c);
			// The recursion copies every level of subfolders.
			if (child.isFolder())
				addChildren(c, (WorkspaceFolder) child);
		}
	}
}
