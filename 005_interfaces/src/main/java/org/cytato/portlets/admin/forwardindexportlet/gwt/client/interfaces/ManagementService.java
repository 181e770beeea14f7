/*
 * Declares the server calls an admin client can make through GWT RPC: listing running instances,
 * collections, indices and index types; creating, updating, removing and querying indices; and
 * saving or deleting index types. Because it extends RemoteService, each method runs on the
 * server, and its parameters and results must be GWT-serializable.
 */
package org.cytato.portlets.admin.forwardindexportlet.gwt.client.interfaces;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;
import java.util.Map;

import org.cytato.portlets.admin.forwardindexportlet.gwt.shared.CollectionBean;
import org.cytato.portlets.admin.forwardindexportlet.gwt.shared.ForwardIndexTypeBean;
import org.cytato.portlets.admin.forwardindexportlet.gwt.shared.IndexBean;
import org.cytato.portlets.admin.forwardindexportlet.gwt.shared.IndexTypeBean;
import org.cytato.portlets.admin.forwardindexportlet.gwt.shared.MgmtPropertiesBean;
import org.cytato.portlets.admin.forwardindexportlet.gwt.shared.RunningInstanceBean;

/**
 * Any change to a method here must be mirrored in ManagementServiceAsync, or GWT cannot pair the
 * two interfaces.
 */
public interface ManagementService extends RemoteService{
	
	List<RunningInstanceBean> getRunningInstances();
	
	List<CollectionBean> getCollections();

	IndexBean[] getIndices(String ghnid);
	
	List<ForwardIndexTypeBean> getAvailableIndexTypeIDs();
	
	MgmtPropertiesBean getResourceProperties(String wsresource);	
	
	String createIndex(String wsResource, String indexType,
	        String[] fieldNames, String[] fieldValues, String indexName);

	Boolean removeIndex(String request, String gHN);

	Map<String, IndexTypeBean> getAllIndexTypes();
	
	String saveIndexType(IndexTypeBean itb);
	
	void deleteIndexType(IndexTypeBean indexType);

	String updateIndex(String gRS, String gHN);

	List<String> query(String wsresource, String request);

    
}
