/*
 * Image file whose size and thumbnail details come from the field map; getLength and getMimeType,
 * which GWTImage also asks for, come from GWTFolderItem.
 */
package org.cytato.portlets.user.workspace.client.workspace.folder.item;

import org.cytato.portlets.user.workspace.client.workspace.folder.GWTFolderItem;

/**
 * An image file.
 */
public class GWTExternalImage extends GWTFolderItem implements GWTImage {

	private static final long serialVersionUID = 1L;

	public int getWidth() {
		// A missing size reads as 0.
		return (int) number("width");
	}

	public int getHeight() {
		return (int) number("height");
	}

	public String getThumbnailUrl() {
		return get("thumbnailUrl");
	}

	public int getThumbnailWidth() {
		return (int) number("thumbnailWidth");
	}

	public int getThumbnailHeight() {
		return (int) number("thumbnailHeight");
	}
}
