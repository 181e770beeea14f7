/*
 * Map item whose details are read from the field map; counts come through number(), so a missing
 * count reads as 0.
 */
package org.cytato.portlets.user.workspace.client.workspace.folder.item;

import org.cytato.portlets.user.workspace.client.workspace.folder.GWTFolderItem;

/**
 * A species distribution map.
 */
public class GWTAquaMapsItem extends GWTFolderItem {

	private static final long serialVersionUID = 1L;

	public String getMapName() {
		return get("mapName");
	}

	public String getMapType() {
		return get("mapType");
	}

	public String getAuthor() {
		return get("author");
	}

	public int getNumberOfSpecies() {
		return (int) number("numberOfSpecies");
	}

	public String getBoundingBox() {
		return get("boundingBox");
	}

	public float getPsoThreshold() {
		// Unlike the counts, this value is parsed directly, so a missing value throws instead of
		// giving 0.
		return Float.parseFloat(get("psoThreshold"));
	}

	public int getNumberOfGeneratedImages() {
		return (int) number("numberOfGeneratedImages");
	}
}
