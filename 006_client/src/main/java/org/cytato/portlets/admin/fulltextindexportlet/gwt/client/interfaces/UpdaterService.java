/*
 * GWT RPC service with one call that updates an index for a scope and returns text.
 */
package org.cytato.portlets.admin.fulltextindexportlet.gwt.client.interfaces;

import com.google.gwt.user.client.rpc.RemoteService;

public interface UpdaterService extends RemoteService {

	public String updateIndex(String cytaToScope, String factoryLocator) throws Exception;
}
