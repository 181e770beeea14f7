package org.cytato.portlets.user.gcubegisviewer.client;

import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.Map;

import org.cytato.portlets.user.gisviewer.client.GisViewerService;

/**
 * The client side stub for the CytaToGisViewerService RPC service interface.
 */
@RemoteServiceRelativePath("GisViewerService")
public interface CytaToGisViewerService extends GisViewerService {


	/**
	 * GWT pairs this with the same-named method in CytaToGisViewerServiceAsync by parameter order
	 * and types, so signature changes must be made in both.
	 */
	void saveLayerItem(String token, String currentLayerItem, String websevice, String tags) throws Exception;

	/**
	 * Allows to save the new perspective on the store
	 * @param perspective
	 * @param imageToplay
	 */
	void saveMapImageItem(String token, String perspective, Map<String, String> imageToplay, String comment) throws CytaToGisViewerServiceException;
	

}
