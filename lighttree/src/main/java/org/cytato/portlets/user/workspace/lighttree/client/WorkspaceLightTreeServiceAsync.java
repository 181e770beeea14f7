/*
 * Asynchronous form of WorkspaceLightTreeService; GWT.create gives its RPC proxy.
 */
package org.cytato.portlets.user.workspace.lighttree.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface WorkspaceLightTreeServiceAsync {

	void getRoot(AsyncCallback<Item> callback);
}
