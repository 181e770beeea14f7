/*
 * Synchronous GWT RPC interface for lookups, paired with LookupServiceAsync, which clients
 * actually call. Every method declares Exception, so server-side failures reach the client's
 * onFailure. Lookups are addressed by a ResourceID plus an int instanceID. query takes a
 * two-dimensional coordinate array, an index type ID, a result cap and an RIEPR string, and
 * returns a list of strings. createLookup and removeLookup report an int.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;

import org.cytato.portlets.admin.geoindexportlet.gwt.shared.LookupBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.LookupPropertiesBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.RunningInstanceBean;

/**
 * The client side stub for the RPC service.
 */
public interface LookupService extends RemoteService {
	List<RunningInstanceBean> getRunningInstances() throws Exception;

	LookupBean[] getLookups(String collectionID) throws Exception;
	
	String getIndexTypeID(String ResourceID, int instanceID) throws Exception;
	
	LookupPropertiesBean getResourceProperties(String ResourceID, int instanceID) throws Exception;
	
	List<String> query(double[][] coordinates, String indexTypeID, int maxResults, String RIEPR) throws Exception;
	
	void updateIndexTypeID(String ResourceID, int instanceID, String indexTypeID) throws Exception;
	
	int createLookup(String collectionID, String RIEPR) throws Exception;	
	
	int removeLookup(String ResourceID, int instanceID) throws Exception;

}
