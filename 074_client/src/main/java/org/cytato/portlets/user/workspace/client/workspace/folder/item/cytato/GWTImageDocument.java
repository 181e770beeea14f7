/*
 * Collection document that also meets GWTImage, reading sizes and thumbnail details from the field
 * map; length and MIME type come from GWTFolderItem.
 */
package org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato;

import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTImage;

/**
 * A document whose content is an image.
 */
public class GWTImageDocument extends GWTDocument implements GWTImage {

	private static final long serialVersionUID = 1L;

	public int getWidth() {
		// A missing size reads as 0 through number().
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
