/*
 * Folder item that owns its children list and, through addChild, link and update, keeps each
 * child's parent pointing back at it.
 */
package org.cytato.portlets.user.workspace.client.workspace;

import java.util.ArrayList;
import java.util.List;

/**
 * A workspace folder with its children.
 */
public class GWTWorkspaceFolder extends GWTWorkspaceItem {

	private static final long serialVersionUID = 1L;

	protected ArrayList<GWTWorkspaceItem> children = new ArrayList<GWTWorkspaceItem>();

	@Override
	public GWTWorkspaceItemType getType() {
		return GWTWorkspaceItemType.FOLDER;
	}

	@Override
	public List<GWTWorkspaceItem> getChildren() {
		return children;
	}

	public void addChild(GWTWorkspaceItem item) {
		children.add(item);
		item.parent = this;
		// A folder that arrives from the server has unset parents below it, so its subtree is
		// linked too.
		if (item instanceof GWTWorkspaceFolder) ((GWTWorkspaceFolder) item).link();
	}

	public void removeChild(GWTWorkspaceItem item) {
		children.remove(item);
	}

	/** Sets the parent of every item below this folder. */
	public void link() {
		for (GWTWorkspaceItem child : children) {
			child.parent = this;
			if (child instanceof GWTWorkspaceFolder) ((GWTWorkspaceFolder) child).link();
		}
	}

	@Override
	public int countSubTreeChildren() {
		// Counts every item below this folder: 2 children, one of them a folder with 3 more, gives
		// 5.
		int count = children.size();
		for (GWTWorkspaceItem child : children)
			count += child.countSubTreeChildren();
		return count;
	}

	@Override
	public void update(GWTWorkspaceItem item) {
		super.update(item);
		ArrayList<GWTWorkspaceItem> updated = new ArrayList<GWTWorkspaceItem>();
		for (GWTWorkspaceItem child : ((GWTWorkspaceFolder) item).children) {
			// Rebuilds the list in the server's order, keeping local objects matched by id. Local
			// [A, B] and server [B, C] give [B updated, C], and A is dropped. The argument must be
			// a folder.
			int kept = children.indexOf(child);
			if (kept >= 0) {
				children.get(kept).update(child);
				child = children.get(kept);
			}
			updated.add(child);
		}
		children = updated;
		link();
	}
}
