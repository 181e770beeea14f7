package org.cytato.portlets.user.workspace.client.tree;

import com.gwtext.client.widgets.tree.TreeNode;
import com.gwtext.client.widgets.tree.TreePanel;

import org.cytato.portlets.user.workspace.client.common.WorkspaceItemSelectionListener;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspace;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceFolder;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItemType;
import org.cytato.portlets.user.workspace.client.workspace.events.GWTWorkspaceListenerAdapter;

/**
 * The tree of the workspace folders: each node holds its folder as user object and follows the changes of the
 * workspace; nodes are dragged in the group "workspaceDDGroup".
 */
public class WorkspaceTreePanel extends TreePanel implements WorkspaceItemSelectionListener {

	protected GWTWorkspace workspace;

	public WorkspaceTreePanel(GWTWorkspace workspace) {
		this.workspace = workspace;
		setId("gwt-debug-WORKSPACE-TREE");
		setBorder(false);
		setAutoScroll(true);
		setEnableDrag(true);
		setDdGroup("workspaceDDGroup");
		workspace.addListener(new GWTWorkspaceListenerAdapter() {
			public void rootUpdated(GWTWorkspaceFolder root) {
				setRootNode(node(root));
				getRootNode().expand();
			}

			public void itemRenamed(GWTWorkspaceItem item) {
				if (getNodeById(item.getId()) != null) getNodeById(item.getId()).setText(item.getName());
			}

			public void itemMoved(GWTWorkspaceItem item) {
				TreeNode node = getNodeById(item.getId());
				if (node == null) return;
				node.remove();
				getNodeById(item.getParent().getId()).appendChild(node);
			}

			public void itemRemoved(GWTWorkspaceItem item) {
				if (getNodeById(item.getId()) != null) getNodeById(item.getId()).remove();
			}

			public void itemCloned(String tmpId, GWTWorkspaceItem item) {
				workspaceCreated(tmpId, item instanceof GWTWorkspaceFolder ? (GWTWorkspaceFolder) item : null);
			}

			public void workspaceCreated(String tmpId, GWTWorkspaceFolder folder) {
				if (folder != null) getNodeById(folder.getParent().getId()).appendChild(node(folder));
			}
		});
	}

	/** Loads the workspace root from the server. */
	public void setup() {
		workspace.loadRoot();
	}

	/** The node of the folder, with the nodes of the folders below it. */
	protected TreeNode node(GWTWorkspaceFolder folder) {
		TreeNode node = new TreeNode(folder.getName());
		node.setId(folder.getId());
		node.setUserObject(folder);
		for (GWTWorkspaceItem child : folder.getChildren())
			if (child instanceof GWTWorkspaceFolder) node.appendChild(node((GWTWorkspaceFolder) child));
		return node;
	}

	/** Selects the folder of the item (the item itself for a folder). */
	public void onWorkspaceItemSelection(GWTWorkspaceItem item) {
		GWTWorkspaceItem folder = item.getType() == GWTWorkspaceItemType.FOLDER ? item : item.getParent();
		TreeNode node = folder == null ? null : getNodeById(folder.getId());
		if (node == null) return;
		node.ensureVisible();
		node.select();
	}
}
