/*
 * Synchronous GWT RPC contract for fetching index data and cluster values; its async twin is what
 * client code calls.
 */
package org.cytato.portlets.widget.collectionsindexedwords.client.rpc;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.cytato.portlets.widget.collectionsindexedwords.client.exceptions.DataException;
import org.cytato.portlets.widget.collectionsindexedwords.client.exceptions.OnlyOpensearchException;
import org.cytato.portlets.widget.collectionsindexedwords.shared.IndexData;

/**
 * The servlet must be mapped at this path under the module's base URL.
 */
@RemoteServiceRelativePath("IndexClientCaller")
public interface IndexClientCaller extends RemoteService {

	/**
	 * Either declared exception reaches the client through the callback's onFailure.
	 */
	IndexData getValues(Integer u, Integer d) throws OnlyOpensearchException, DataException;
	
	String getClusterValues(Integer numberOfClusters) throws Exception;

}
