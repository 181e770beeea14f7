/*
 * Callback form of LookupService that the browser calls: each method keeps the same parameters and
 * moves the return type into the AsyncCallback's type argument. int becomes Integer and void
 * becomes Void. Calls return at once; the result or exception arrives only through the callback,
 * so callers must not read state that the reply sets until onSuccess runs.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.cytato.portlets.admin.geoindexportlet.gwt.shared.LookupBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.LookupPropertiesBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.RunningInstanceBean;

/**
 * The async counterpart of <code>LookupService</code>.
 */
public interface LookupServiceAsync {
	void getRunningInstances(AsyncCallback<List<RunningInstanceBean>> callback);

	void getLookups(String collectionID, AsyncCallback<LookupBean[]> callback);
	
	void getIndexTypeID(String ResourceID, int instanceID, AsyncCallback<String> asyncCallback);
	
	void getResourceProperties(String ResourceID, int instanceID, AsyncCallback<LookupPropertiesBean> callback);
	
	void query(double[][] coordinates, String indexTypeID, int maxResults, String RIEPR, AsyncCallback<List<String>> asyncCallback);
	
	void updateIndexTypeID(String ResourceID, int instanceID, String indexTypeID, AsyncCallback<Void> asyncCallback);
	
	void createLookup(String collectionID, String RIEPR, AsyncCallback<Integer> asyncCallback);
	
	void removeLookup(String ResourceID, int instanceID, AsyncCallback<Integer> asyncCallback);
}
