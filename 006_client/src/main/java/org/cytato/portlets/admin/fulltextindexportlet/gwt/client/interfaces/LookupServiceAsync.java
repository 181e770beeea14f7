/*
 * Asynchronous client form of LookupService. Each method has the same name and leading parameters
 * as its synchronous twin, but returns nothing and delivers the result or failure to the
 * AsyncCallback. Results that are void become AsyncCallback<Void>. Widgets obtain a proxy with
 * GWT.create(LookupService.class) and then set its servlet URL.
 */
package org.cytato.portlets.admin.fulltextindexportlet.gwt.client.interfaces;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.cytato.portlets.admin.fulltextindexportlet.gwt.shared.LookupBean;
import org.cytato.portlets.admin.fulltextindexportlet.gwt.shared.LookupPropertiesBean;
import org.cytato.portlets.admin.fulltextindexportlet.gwt.shared.RunningInstanceBean;

public interface LookupServiceAsync {

	void getRunningInstances(AsyncCallback<List<RunningInstanceBean>> callback);

	void getLookups(String cytatoScope, AsyncCallback<LookupBean[]> callback);
	
	void getIndexTypeID(String cytatoScope, int connectionID, AsyncCallback<String> callback); 
	
	void getResourceProperties(String cytatoScope, int connectionID, AsyncCallback<LookupPropertiesBean> callback);
	
	void query(String cytatoScope, String keywords, int connectionID, AsyncCallback<List<String>> callback);
		
	void updateIndexTypeID(String cytatoScope, int connectionID, String newIndexType, AsyncCallback<Void> callback);

	void createLookup(String indexID, String lemmatizerName, String runningInstance, AsyncCallback<Integer> callback);

	void removeLookup(String cytatoScope, int connectionID, AsyncCallback<Integer> callback);
	
}
