/*
 * Callback form of UpdaterService, where updateIndex hands its string result or error to the
 * callback.
 */
package org.cytato.portlets.admin.fulltextindexportlet.gwt.client.interfaces;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface UpdaterServiceAsync {

	public void updateIndex(String cytatoScope, String indexPrototypeString, AsyncCallback<String> callback);
}
