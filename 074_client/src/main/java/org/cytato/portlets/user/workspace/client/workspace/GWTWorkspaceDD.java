package org.cytato.portlets.user.workspace.client.workspace;

/**
 * Drag and drop rules of the workspace.
 */
public class GWTWorkspaceDD {

	/** True when source can be moved into target: a folder that is not the source, below it or its parent. */
	public static boolean canDrop(GWTWorkspaceItem target, GWTWorkspaceItem source) {
		if (!(target instanceof GWTWorkspaceFolder) || source == null || target.equals(source.getParent())) return false;
		for (GWTWorkspaceItem item = target; item != null; item = item.getParent())
			if (item.equals(source)) return false;
		return true;
	}
}
