/*
 * Declares the server operations for managing lookups over GWT RPC: listing running service
 * instances and the lookups of a scope, reading and changing an index type, reading resource
 * properties, running keyword queries, and creating or removing lookups. Every call except
 * getRunningInstances takes a scope string, and five of them select a lookup by connection ID.
 */
package org.cytato.portlets.admin.fulltextindexportlet.gwt.client.interfaces;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;

import org.cytato.portlets.admin.fulltextindexportlet.gwt.shared.LookupBean;
import org.cytato.portlets.admin.fulltextindexportlet.gwt.shared.LookupPropertiesBean;
import org.cytato.portlets.admin.fulltextindexportlet.gwt.shared.RunningInstanceBean;

public interface LookupService extends RemoteService {
    
	List<RunningInstanceBean> getRunningInstances() throws Exception;
	
	LookupBean [] getLookups(String cytatoScope) throws Exception;
	
	String getIndexTypeID(String cytatoScope, int connectionID) throws Exception;
	
	LookupPropertiesBean getResourceProperties(String cytatoScope, int connectionID) throws Exception;
	
	List<String> query(String cytatoScope, String keywords, int connectionID) throws Exception; 
	    
    void updateIndexTypeID(String cytatoScope, int connectionID, String newIndexType) throws Exception;

	Integer createLookup(String cytatoScope, String lemmatizerName, String runningInstance) throws Exception;
	
	Integer removeLookup(String cytatoScope, int connectionID) throws Exception;

}
