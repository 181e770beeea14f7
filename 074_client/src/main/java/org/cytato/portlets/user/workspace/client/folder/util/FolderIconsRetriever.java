/*
 * Maps a workspace item to the path of its grid icon image, or null when no icon applies.
 */
package org.cytato.portlets.user.workspace.client.folder.util;

import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItemType;
import org.cytato.portlets.user.workspace.client.workspace.folder.GWTFolderItem;

/**
 * The grid icon of an item: images/icons/<kind>.gif beside the page.
 */
public class FolderIconsRetriever {

	public static String getImage(GWTWorkspaceItem item) {
		if (item.getType() == GWTWorkspaceItemType.FOLDER) return "images/icons/folder.gif";
		// The folder item's type constant, lower-cased, names the file, so a constant FOO_BAR maps
		// to images/icons/foo_bar.gif.
		if (item instanceof GWTFolderItem) return "images/icons/" + ((GWTFolderItem) item).getFolderItemType().name().toLowerCase() + ".gif";
		return null;
	}
}
