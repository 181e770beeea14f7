/*
 * Lists the folders of the user's workspace as baskets and adds a file item to one of them.
 * Listing walks the folder tree from the root depth first, each folder before its subfolders;
 * adding looks up the basket by id and closes the data stream in every case.
 */
package org.cytato.portlets.user.contentviewerportlet.server.utils;

import java.io.InputStream;
import java.util.ArrayList;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.common.homelibrary.home.HomeLibrary;
import org.cytato.common.homelibrary.home.workspace.WorkspaceFolder;
import org.cytato.common.homelibrary.home.workspace.WorkspaceItem;
import org.cytato.portlets.user.contentviewerportlet.shared.BasketDesc;

/** The content viewer's access to the user's baskets: the folders of the user's workspace. */
public class CVPHomeLibraryHelper {

	public static ArrayList<BasketDesc> getAvailableBaskets(ASLSession session) throws Exception {
		ArrayList<BasketDesc> out = new ArrayList<BasketDesc>();
		add(HomeLibrary.getUserWorkspace(session).getRoot(), out);
		return out;
	}

	private static void add(WorkspaceFolder folder, ArrayList<BasketDesc> out) {
		// Depth first, e.g. root, A, A's subfolder, B.
		out.add(new BasketDesc(folder.getId(), folder.getName()));
		for (WorkspaceItem item : folder.getChildren())
			if (item.isFolder())
				add((WorkspaceFolder) item, out);
	}

	public static void addItemToBasket(ASLSession session, String name, String description, String mimeType, InputStream data, String basketID)
			throws Exception {
		try {
			WorkspaceItem basket = HomeLibrary.getUserWorkspace(session).getItem(basketID);
			// An id naming an item that is not a folder is refused with an exception.
			if (!basket.isFolder())
				throw new Exception(basketID + " is not a basket");
			((WorkspaceFolder) basket).createExternalFileItem(name, description, mimeType, data);
		} finally {
			// Closed even when the lookup or the item creation fails.
			data.close();
		}
	}
}
