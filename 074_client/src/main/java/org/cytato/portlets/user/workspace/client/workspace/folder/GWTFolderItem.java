/*
 * Non-folder item whose kind, size and MIME type come from its field map.
 */
package org.cytato.portlets.user.workspace.client.workspace.folder;

import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItemType;

/**
 * A workspace item that is no folder: a file of some kind.
 */
public class GWTFolderItem extends GWTWorkspaceItem {

	private static final long serialVersionUID = 1L;

	@Override
	public GWTWorkspaceItemType getType() {
		return GWTWorkspaceItemType.FOLDER_ITEM;
	}

	public GWTFolderItemType getFolderItemType() {
		// Enum.valueOf needs the exact constant name; a missing or unknown value throws.
		return GWTFolderItemType.valueOf(get("folderItemType"));
	}

	public long getLength() {
		// A missing length reads as 0.
		return number("length");
	}

	public String getMimeType() {
		return get("mimeType");
	}
}
