package org.cytato.portlets.user.gisviewer.client.commons.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The features of a layer that match a filter, as rows of attribute values by name.
 */
public class WebFeatureTable implements Serializable {

	private static final long serialVersionUID = 1L;

	private String layerName;
	private ArrayList<String> attributes = new ArrayList<String>();
	private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

	public WebFeatureTable() {
	}

	public WebFeatureTable(String layerName) {
		this.layerName = layerName;
	}

	public String getLayerName() {
		return layerName;
	}

	public ArrayList<String> getAttributes() {
		return attributes;
	}

	public ArrayList<HashMap<String, String>> getRows() {
		return rows;
	}
}
