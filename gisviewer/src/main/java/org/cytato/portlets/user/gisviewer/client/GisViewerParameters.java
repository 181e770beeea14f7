package org.cytato.portlets.user.gisviewer.client;

/**
 * What a GIS viewer opens on: the layer group to show first.
 */
public class GisViewerParameters {

	protected String openingGroup;

	public String getOpeningGroup() {
		return openingGroup;
	}

	public void setOpeningGroup(String openingGroup) {
		this.openingGroup = openingGroup;
	}
}
