/*
 * Declares the synchronous GWT RPC contract that the server implements, reached at the servlet
 * mapped to "greet" relative to the module base URL. It covers paging through a collection or a
 * tree item, preparing server state for a collection, and fetching an object's details or its
 * metadata format and language.
 */
package org.cytato.portlets.user.collectionexplorer.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.cytato.portlets.user.collectionexplorer.client.components.BasketModelItemType;
import org.cytato.portlets.user.collectionexplorer.client.model.Client_DigiObjectInfo;
import org.cytato.portlets.user.collectionexplorer.client.model.MetadataDescriptor;
import org.cytato.portlets.user.collectionexplorer.client.model.ResultsContainer;

/*****************************************************************************
 * The client side stub for the RPC service.
 */
@RemoteServiceRelativePath("greet")
public interface CollectionService extends RemoteService 
{
	ResultsContainer getNextItem(String collectionID, int getICount, int page);

	ResultsContainer getNextTreeItem(String itemID, int getICount, int page);

	void initializeTreeManager(String oldCollectionID1);

	void initialize(String oldCollectionID);
	
	Client_DigiObjectInfo getDigitalObjectOnDemand(String oid, String srcColl, BasketModelItemType type);

	MetadataDescriptor getMetadataFormatAndLang(String oid, String srcColl);

}
