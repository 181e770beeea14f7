/*
 * The RPC interface of the GIS viewer, covering layer and group lookups, feature data, base layers
 * and WMS request parsing. getDataResult and parseWmsRequest are overloaded. Both pairs differ in
 * parameter count or in a non-generic type, so erased List types never clash.
 */
package org.cytato.portlets.user.gisviewer.client;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;

import org.cytato.portlets.user.gisviewer.client.commons.beans.DataResult;
import org.cytato.portlets.user.gisviewer.client.commons.beans.GeoInformationForWMSRequest;
import org.cytato.portlets.user.gisviewer.client.commons.beans.GisViewerBaseLayerInterface;
import org.cytato.portlets.user.gisviewer.client.commons.beans.LayerItem;
import org.cytato.portlets.user.gisviewer.client.commons.beans.LayerItemsResult;
import org.cytato.portlets.user.gisviewer.client.commons.beans.Property;
import org.cytato.portlets.user.gisviewer.client.commons.beans.TransectParameters;
import org.cytato.portlets.user.gisviewer.client.commons.beans.WebFeatureTable;
import org.cytato.portlets.user.gisviewer.client.commons.beans.WmsRequest;

/**
 * The RPC service of the base GIS viewer: layers, groups and their features.
 */
public interface GisViewerService extends RemoteService {

	/**
	 * Returns the features of the named layers, one DataResult per feature.
	 */
	List<DataResult> getDataResult(List<String> layersName);

	LayerItemsResult getGroupsInfo(String layerName);

	TransectParameters getTransectParameters();

	LayerItemsResult getLayersInfo(List<String> layerNameSplit);

	LayerItemsResult getLayersInfoByLayerItems(List<LayerItem> layerItems);

	List<Property> getListProperty(String string, LayerItem theLayer);

	/**
	 * Filtered feature tables for the given layers, one table per layer.
	 */
	List<WebFeatureTable> getDataResult(List<LayerItem> layers, String cqlFilterParam, int rowsNumber, int sizeResult);

	List<? extends GisViewerBaseLayerInterface> getBaseLayersToGisViewer();

	String parseWmsRequest(WmsRequest getCapabilitiesUrl);

	String getCytatoSecurityToken();

	/**
	 * Splits a WMS request URL into its service URL and its parameters.
	 */
	GeoInformationForWMSRequest parseWmsRequest(String getCapabilitiesUrl, String fbExtension);
}
