/* Stand-in for the home library's folder item: a file of the user's tree. */
package org.cytato.common.homelibrary.home.workspace.folder;

import java.io.File;

import org.cytato.common.homelibary.model.items.type.FolderItemType;
import org.cytato.common.homelibary.model.items.type.WorkspaceItemType;
import org.cytato.common.homelibrary.home.workspace.Workspace;
import org.cytato.common.homelibrary.home.workspace.WorkspaceItem;

public abstract class FolderItem extends WorkspaceItem {

	protected FolderItem(Workspace workspace, File file) {
		super(workspace, file);
	}

	@Override
	public WorkspaceItemType getType() {
		return WorkspaceItemType.FOLDER_ITEM;
	}

	public abstract FolderItemType getFolderItemType();

	public long getLength() {
		return file.length();
	}
}
