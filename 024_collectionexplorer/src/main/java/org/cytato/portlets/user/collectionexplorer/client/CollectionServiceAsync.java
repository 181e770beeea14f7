/*
 * Asynchronous counterpart of CollectionService that client code actually calls. GWT requires each
 * method here to match one there by name and parameters, with the result moved into a trailing
 * AsyncCallback, so the two interfaces must change together.
 */
package org.cytato.portlets.user.collectionexplorer.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.collectionexplorer.client.components.BasketModelItemType;
import org.cytato.portlets.user.collectionexplorer.client.model.Client_DigiObjectInfo;
import org.cytato.portlets.user.collectionexplorer.client.model.MetadataDescriptor;
import org.cytato.portlets.user.collectionexplorer.client.model.ResultsContainer;

public interface CollectionServiceAsync {
	void getNextItem(String collectionID, int getICount, int page , AsyncCallback<ResultsContainer> callback);

	void getNextTreeItem(String itemID, int getICount, int page , AsyncCallback<ResultsContainer> callback);

	/**
	 * Void results arrive as null in onSuccess, which only signals completion.
	 */
	void initializeTreeManager(String oldCollectionID1,
			AsyncCallback<Void> callback);

	void initialize(String oldCollectionID, AsyncCallback<Void> callback);
	
	void getDigitalObjectOnDemand(String oid, String holdingCollection, 
			BasketModelItemType type, AsyncCallback<Client_DigiObjectInfo> callback);

	void getMetadataFormatAndLang(String oid, String holdingCollection,
			AsyncCallback<MetadataDescriptor> callback);
}
