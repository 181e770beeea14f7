package org.cytato.portlets.user.gisviewer.client.commons.beans;

import java.io.Serializable;

/**
 * A map request: the service URL, the layer and the bounding box.
 */
public class WmsRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url, layer, bbox;

	public WmsRequest() {
	}

	public WmsRequest(String url, String layer, String bbox) {
		this.url = url;
		this.layer = layer;
		this.bbox = bbox;
	}

	public String getUrl() {
		return url;
	}

	public String getLayer() {
		return layer;
	}

	public String getBbox() {
		return bbox;
	}
}
