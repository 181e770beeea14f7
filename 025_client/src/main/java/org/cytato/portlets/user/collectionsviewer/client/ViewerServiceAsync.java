/*
 * Asynchronous form of ViewerService that GWT requires; its method mirrors the service method but
 * returns void.
 */
package org.cytato.portlets.user.collectionsviewer.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.cytato.portlets.user.collectionsviewer.shared.CollectionBean;

public interface ViewerServiceAsync {

	/**
	 * The list arrives via callback onSuccess, errors via onFailure.
	 */
	void getAvailableCollections(AsyncCallback<List<CollectionBean>> callback);
}
