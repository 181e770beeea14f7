package org.cytato.portlets.user.workspace.client.workspace.folder.item;

import org.cytato.portlets.user.workspace.client.workspace.folder.GWTFolderItem;

/**
 * A link to a web page.
 */
public class GWTExternalUrl extends GWTFolderItem {

	private static final long serialVersionUID = 1L;
}
