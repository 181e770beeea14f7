package org.cytato.portlets.user.gisviewer.client.commons.beans;

/**
 * A layer: its name, title and the URL of the service that serves it.
 */
public class LayerItem implements GisViewerBaseLayerInterface {

	private static final long serialVersionUID = 1L;

	private String name, title, url;

	public LayerItem() {
	}

	public LayerItem(String name, String title, String url) {
		this.name = name;
		this.title = title;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
