/* Stand-in for the home library's user workspace: a folder tree on disk; an item's id is its path below the root ("/" for the root). */
package org.cytato.common.homelibrary.home.workspace;

import java.io.File;

import org.cytato.common.homelibrary.home.workspace.exceptions.ItemNotFoundException;

public class Workspace {

	private final String owner;
	private final File root;

	public Workspace(String owner, File root) {
		this.owner = owner;
		this.root = root;
	}

	public String getOwner() {
		return owner;
	}

	public WorkspaceFolder getRoot() {
		return (WorkspaceFolder) WorkspaceItem.of(this, root);
	}

	public WorkspaceItem getItem(String id) throws ItemNotFoundException {
		if (id == null || id.contains(".."))
			throw new ItemNotFoundException("item not found: " + id);
		File f = new File(root, id);
		if (!f.exists() || f.getName().startsWith("."))
			throw new ItemNotFoundException("item not found: " + id);
		return WorkspaceItem.of(this, f);
	}

	File getRootFile() {
		return root;
	}
}
