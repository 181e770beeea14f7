/*
 * Client-side twin of IndexClientCaller that GWT RPC pairs with it by matching method names and
 * parameters.
 */
package org.cytato.portlets.widget.collectionsindexedwords.client.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.widget.collectionsindexedwords.shared.IndexData;

public interface IndexClientCallerAsync
{
	/**
	 * Returns nothing; the IndexData or the thrown exception arrives later in the callback.
	 */
	void getValues(Integer u, Integer d, AsyncCallback<IndexData> callback);
	
	void getClusterValues(Integer numberOfClusters, AsyncCallback<String> callback);

}
