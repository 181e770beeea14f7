/*
 * Synchronous GWT RPC interface for managing geo indexes, paired with ManagementServiceAsync.
 * Unlike LookupService, indexes are addressed by ResourceID alone, with no instance number.
 * getIndexTypeID returns the FieldBean array that EditIndexPanel shows as name, type and returned
 * flag per field. AddIndexPanel treats the String from createIndex as the new index's ID. Every
 * method declares Exception so errors surface in the client's onFailure.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;

import org.cytato.portlets.admin.geoindexportlet.gwt.shared.CollectionBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.FieldBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.GeoIndexTypeBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.IndexBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.MgmtPropertiesBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.RunningInstanceBean;

/**
 * The client side stub for the RPC service.
 */
public interface ManagementService extends RemoteService {
	List<RunningInstanceBean> getRunningInstances() throws Exception;

	List<CollectionBean> getCollections() throws Exception;

	List<GeoIndexTypeBean> getAvailableIndexTypeIDs() throws Exception;
	
	IndexBean[] getIndices(String collectionID) throws Exception;

	FieldBean[] getIndexTypeID(String ResourceID) throws Exception;
	
	MgmtPropertiesBean getResourceProperties(String ResourceID) throws Exception;
	
	void updateIndexTypeID(String ResourceID, String indexTypeID) throws Exception;
	
	String createIndex(String indexID, String collectionID, String indexTypeID, String geographicalSystem, String unitOfMeasurement, int numberOfDecimals, String RIEPR ) throws Exception;	
	
	int removeIndex(String ResourceID) throws Exception;

}
