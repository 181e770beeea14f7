/*
 * Callback form of ManagementService. The first three methods use typed callbacks. The rest take a
 * raw AsyncCallback, so callers cast the Object result themselves: EditIndexPanel casts
 * getIndexTypeID's reply to FieldBean[], and AddIndexPanel casts createIndex's reply to String. A
 * mismatch between those casts and ManagementService's return types fails only at run time.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.cytato.portlets.admin.geoindexportlet.gwt.shared.CollectionBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.GeoIndexTypeBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.RunningInstanceBean;

/**
 * The async counterpart of <code>ManagementService</code>.
 */
public interface ManagementServiceAsync {
	void getAvailableIndexTypeIDs(AsyncCallback<List<GeoIndexTypeBean>> callback);

	void getRunningInstances(AsyncCallback<List<RunningInstanceBean>> callback);
	
	void getCollections(AsyncCallback<List<CollectionBean>> callback);
	
	void getIndexTypeID(String ResourceID, AsyncCallback asyncCallback);
	
	void getIndices(String collectionID, AsyncCallback asyncCallback);
	
	void getResourceProperties(String ResourceID, AsyncCallback asyncCallback);
	
	void updateIndexTypeID(String ResourceID, String indexTypeID, AsyncCallback asyncCallback);
	
	void createIndex(String indexID, String collectionID, String indexTypeID, String geographicalSystem, String unitOfMeasurement, int numberOfDecimals, String RIEPR, AsyncCallback asyncCallback);
	
	void removeIndex(String ResourceID, AsyncCallback asyncCallback);
}
