/*
 * One feature's attribute values, keyed by attribute name, together with its layer's name.
 */
package org.cytato.portlets.user.gisviewer.client.commons.beans;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One feature of a layer, as attribute values by name.
 */
public class DataResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String layerName;
	private HashMap<String, String> values;

	/**
	 * GWT RPC needs the no-argument constructor.
	 */
	public DataResult() {
	}

	public DataResult(String layerName, HashMap<String, String> values) {
		this.layerName = layerName;
		// The map is stored as given, not copied.
		this.values = values;
	}

	public String getLayerName() {
		return layerName;
	}

	public HashMap<String, String> getValues() {
		return values;
	}
}
