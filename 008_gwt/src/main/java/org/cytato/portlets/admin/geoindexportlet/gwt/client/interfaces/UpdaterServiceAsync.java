/*
 * Callback form of UpdaterService; updateIndex delivers its String result through a raw callback.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>UpdaterService</code>.
 */
public interface UpdaterServiceAsync {
	void updateIndex(String indexId, String RIEPR, AsyncCallback asyncCallback);
}
