/*
 * Declares the asynchronous interface that GWT client code calls to reach the service mapped at
 * the GisViewerService path. Each method takes the arguments of the matching method in
 * CytaToGisViewerService or the interface it extends, followed by an AsyncCallback. Each returns
 * nothing at once, and later hands the result to onSuccess, or a thrown exception to onFailure.
 */
package org.cytato.portlets.user.gcubegisviewer.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import java.util.Map;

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
 * The client side stub for the RPC service.
 */
public interface CytaToGisViewerServiceAsync {

	void getDataResult(List<String> layersName,
			AsyncCallback<List<DataResult>> callback);

	void getGroupsInfo(String layerName,
			AsyncCallback<LayerItemsResult> callback);

	void getTransectParameters(AsyncCallback<TransectParameters> callback);

	void getLayersInfo(List<String> layerNameSplit,
			AsyncCallback<LayerItemsResult> callback);

	void getLayersInfoByLayerItems(List<LayerItem> layerItems,
			AsyncCallback<LayerItemsResult> callback);

	/**
	 * Pairs with saveLayerItem in CytaToGisViewerService; onSuccess receives null as the Void
	 * result, and any Exception thrown there reaches onFailure.
	 */
	void saveLayerItem(String token, String currentLayerItem, String websevice,
			String tags, AsyncCallback<Void> callback);

	void getListProperty(String string, LayerItem theLayer, AsyncCallback<List<Property>> callback);

	/**
	 * Overloads getDataResult; it is told apart from the list-of-names form by its LayerItem list,
	 * filter and two int parameters.
	 */
	void getDataResult(List<LayerItem> layers, String cqlFilterParam,
			int rowsNumber, int sizeResult,
			AsyncCallback<List<WebFeatureTable>> callback);

	void getBaseLayersToGisViewer(
			AsyncCallback<List<? extends GisViewerBaseLayerInterface>> callback);

	void parseWmsRequest(WmsRequest getCapabilitiesUrl,
			AsyncCallback<String> callback);

	/**
	 * Pairs with saveMapImageItem by parameter position and type, not by name, so the fourth
	 * string arrives as that method's comment argument; its CytaToGisViewerServiceException
	 * reaches onFailure.
	 */
	void saveMapImageItem(String token, String perspective, Map<String, String> imageToplay,
			String pathOnWS, AsyncCallback<Void> callback);

	void getCytatoSecurityToken(AsyncCallback<String> callback);

	/**
	 * Overloads parseWmsRequest, taking a URL string and extension rather than a WmsRequest, and
	 * returning GeoInformationForWMSRequest.
	 */
	void parseWmsRequest(String getCapabilitiesUrl, String fbExtension,
			AsyncCallback<GeoInformationForWMSRequest> callback);

}
