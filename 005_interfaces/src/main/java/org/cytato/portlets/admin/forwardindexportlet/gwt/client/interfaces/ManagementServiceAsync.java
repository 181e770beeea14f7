/*
 * Gives the client-side, non-blocking form of ManagementService, which GWT pairs with it by method
 * name. Each method takes the same arguments followed by an AsyncCallback typed with the
 * synchronous return type. It returns void at once and later reports the server's result or
 * failure through that callback.
 */
package org.cytato.portlets.admin.forwardindexportlet.gwt.client.interfaces;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import java.util.Map;

import org.cytato.portlets.admin.forwardindexportlet.gwt.shared.CollectionBean;
import org.cytato.portlets.admin.forwardindexportlet.gwt.shared.ForwardIndexTypeBean;
import org.cytato.portlets.admin.forwardindexportlet.gwt.shared.IndexBean;
import org.cytato.portlets.admin.forwardindexportlet.gwt.shared.IndexTypeBean;
import org.cytato.portlets.admin.forwardindexportlet.gwt.shared.MgmtPropertiesBean;
import org.cytato.portlets.admin.forwardindexportlet.gwt.shared.RunningInstanceBean;

public interface ManagementServiceAsync {
	
	   public void getRunningInstances(AsyncCallback<List<RunningInstanceBean>> callback);
	   
	   public void getCollections(AsyncCallback<List<CollectionBean>> callback);
	   
	   public void getIndices(String ghn, AsyncCallback<IndexBean[]> callback);
	   
	   public void getAvailableIndexTypeIDs(AsyncCallback<List<ForwardIndexTypeBean>> callback);
	   
	   public void getResourceProperties(String wsresource, AsyncCallback<MgmtPropertiesBean> callback);

	   public void createIndex(String wsResource, String indexType,
		        String[] fieldNames, String[] fieldValues, String indexName,
		        AsyncCallback<String> callback);
	   
	   public void removeIndex(String resourceId, String ghnid, AsyncCallback<Boolean> callback);

   	public void getAllIndexTypes(AsyncCallback<Map<String, IndexTypeBean>> callabck);
   	
   	public void saveIndexType(IndexTypeBean itb, AsyncCallback<String> callback);
   	
   	/**
   	 * The synchronous method returns void, so the callback is typed Void and its success value
   	 * carries nothing.
   	 */
   	public void deleteIndexType(IndexTypeBean indexType, AsyncCallback<Void> callback);

	/**
	 * GWT passes arguments by position, not by name, so the first string reaches the first
	 * parameter of the synchronous updateIndex.
	 */
	public void updateIndex(String ghnid, String resourceId, AsyncCallback<String> callback);

	public void query(String wsresourceId, String xPath, AsyncCallback<List<String>> callback);

}
