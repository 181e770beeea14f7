/*
 * Declares the GWT asynchronous client calls for curation work: listing, opening, editing, closing
 * and removing curations, defining their columns, correcting rows in error and starting code list
 * creation. Every method returns at once and hands its result to the AsyncCallback passed last,
 * calling onSuccess with the value (null for Void) or onFailure with the error. Several calls
 * carry no curation id, so they rely on state kept between calls rather than on their arguments.
 * Separate calls may complete in any order, so a step that needs an earlier one finished belongs
 * in that call's onSuccess.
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

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface CurationServiceAsync {

	public void listCurations(AsyncCallback<ArrayList<GWTCuration>> callback);

	public void getCuration(String curationId, AsyncCallback<GWTCuration> callback);

	public void openCuration(String curationId, AsyncCallback<CurationStatus> callback);

	public void closeCuration(AsyncCallback<Void> callback);

	public void removeCuration(String curationId, AsyncCallback<Void> callback);

	/**
	 * version is a float, so a value such as 1.1 is sent as the nearest float rather than as an
	 * exact decimal.
	 */
	public void updateCuration(String curationId, String name, String description, String agencyId, float version, boolean isFinal, AsyncCallback<Void> callback);

	public void getCurationColumnConfigurations(AsyncCallback<ArrayList<TSColumnConfig>> callback);

	public void getCodeListColumns(String codeListId, AsyncCallback<ArrayList<TSColumnConfig>> callback);

	public void listCurationDimension(AsyncCallback<ArrayList<TSKeyFamily>> callback);

	public void setColumnLabel(String columnId, String label, AsyncCallback<Void> callback);

	public void checkColumnConfig(TSColumnConfig config, AsyncCallback<Long> callback);

	public void setColumnValueType(String columnId, TSValueType valueType, TSColumnType columnType, String referencedCodeListId, AsyncCallback<Void> callback);

	public void setCurationErrorEditMode(TSColumnConfig config, AsyncCallback<Void> callback);

	public void setViewOnlyErrors(boolean showOnlyErrors, AsyncCallback<Void> callback);

	public void getErrorsCount(AsyncCallback<Long> callback);

	public void updateRowValues(String rowId, HashMap<String, String> values, AsyncCallback<Void> callback);

	public void updateRowIds(String rowId, HashMap<String, String> ids, AsyncCallback<Void> callback);

	public void removeAllErrors(AsyncCallback<Void> callback);

	public void saveEdit(AsyncCallback<Void> callback);

	public void cancelErrorEdit(AsyncCallback<Void> callback);

	/**
	 * The String result arrives through onSuccess; getTSCreationState also takes a String id and
	 * answers with the CodeListCreationStatus that TSCreationListener polls.
	 */
	public void startCreatingTimeSeries(String curationId, long size, String title, String description, String rights, AsyncCallback<String> callback);

	public void getTSCreationState(String tsId, AsyncCallback<CodeListCreationStatus> callback);
}
