/*
 * Collects the layers an RPC call returns.
 */
package org.cytato.portlets.user.gisviewer.client.commons.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The layers found for a request.
 */
public class LayerItemsResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty and never null; the getter returns this live list.
	 */
	private ArrayList<LayerItem> layerItems = new ArrayList<LayerItem>();

	public ArrayList<LayerItem> getLayerItems() {
		return layerItems;
	}
}
