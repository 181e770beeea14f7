/*
 * Synchronous GWT RPC interface at the path CurationService for code lists under curation. It
 * lists and fetches curations, opens and closes one, edits its metadata and columns, corrects
 * erroneous rows, and starts a time series from it. closeCuration, the column, error and edit
 * methods, and saveEdit name no curation, so the curation they act on is not named in the call.
 * Every method declares CodeListServiceException.
 */
package org.cytato.portlets.user.codelistmanagement.client.rpc;

import java.util.ArrayList;
import java.util.HashMap;
import org.cytato.portlets.user.codelistmanagement.client.curation.CurationStatus;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCuration;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnType;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSKeyFamily;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSValueType;
import org.cytato.portlets.user.codelistmanagement.client.ts.CodeListCreationStatus;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * The curation service: list, open, configure, fix, close and remove code lists under curation.
 */
@RemoteServiceRelativePath("CurationService")
public interface CurationService extends RemoteService {

	public ArrayList<GWTCuration> listCurations() throws CodeListServiceException;

	public GWTCuration getCuration(String curationId) throws CodeListServiceException;

	public CurationStatus openCuration(String curationId) throws CodeListServiceException;

	public void closeCuration() throws CodeListServiceException;

	public void removeCuration(String curationId) throws CodeListServiceException;

	/**
	 * name, description, agency id, a float version and the final flag are all sent together in
	 * one call.
	 */
	public void updateCuration(String curationId, String name, String description, String agencyId, float version, boolean isFinal) throws CodeListServiceException;

	public ArrayList<TSColumnConfig> getCurationColumnConfigurations() throws CodeListServiceException;

	public ArrayList<TSColumnConfig> getCodeListColumns(String codeListId) throws CodeListServiceException;

	public ArrayList<TSKeyFamily> listCurationDimension() throws CodeListServiceException;

	public void setColumnLabel(String columnId, String label) throws CodeListServiceException;

	public Long checkColumnConfig(TSColumnConfig config) throws CodeListServiceException;

	public void setColumnValueType(String columnId, TSValueType valueType, TSColumnType columnType, String referencedCodeListId) throws CodeListServiceException;

	public void setCurationErrorEditMode(TSColumnConfig config) throws CodeListServiceException;

	public void setViewOnlyErrors(boolean showOnlyErrors) throws CodeListServiceException;

	/**
	 * The count arrives boxed as a Long, as does the result of checkColumnConfig.
	 */
	public Long getErrorsCount() throws CodeListServiceException;

	/**
	 * Values and ids go to the row named by rowId as maps from string keys to string values.
	 */
	public void updateRowValues(String rowId, HashMap<String, String> values) throws CodeListServiceException;

	public void updateRowIds(String rowId, HashMap<String, String> ids) throws CodeListServiceException;

	public void removeAllErrors() throws CodeListServiceException;

	public void saveEdit() throws CodeListServiceException;

	public void cancelErrorEdit() throws CodeListServiceException;

	/**
	 * Returns a String, while getTSCreationState takes a String time series id.
	 */
	public String startCreatingTimeSeries(String curationId, long size, String title, String description, String rights) throws CodeListServiceException;

	public CodeListCreationStatus getTSCreationState(String tsId) throws CodeListServiceException;
}
