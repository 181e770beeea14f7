package org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces;

import com.google.gwt.user.client.rpc.RemoteService;

/**
 * The client side stub for the RPC service.
 */
public interface UpdaterService extends RemoteService {
	/**
	 * Returns a String result for the index named by indexId.
	 */
	String updateIndex(String indexId, String RIEPR) throws Exception;
}
