/*
 * Declares the GWT RPC contract through which client code fetches the available collections from
 * the server, invoked through its paired async interface.
 */
package org.cytato.portlets.user.collectionsviewer.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.cytato.portlets.user.collectionsviewer.shared.CollectionBean;

@RemoteServiceRelativePath("ViewerServiceImpl")
public interface ViewerService extends RemoteService {
	
	/**
	 * Returns the results directly; client code instead calls the matching callback method in
	 * ViewerServiceAsync.
	 */
	List<CollectionBean> getAvailableCollections();
}
