package org.cytato.portlets.user.timeseries.client.ts.gis;

import java.io.Serializable;

/**
 * What the GIS viewer needs to show a layer group: the group id and the name of the layer being created.
 */
public class GisViewerParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String groupId;
	protected String layerName;

	protected GisViewerParameters() {
	}

	public GisViewerParameters(String groupId, String layerName) {
		this.groupId = groupId;
		this.layerName = layerName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getLayerName() {
		return layerName;
	}

	@Override
	public String toString() {
		return "GisViewerParameters [groupId=" + groupId + ", layerName=" + layerName + "]";
	}
}
