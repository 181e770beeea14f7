/*
 * Gives client code the asynchronous form of TSService. Each method keeps the synchronous name and
 * leading parameters, returns void and ends with an AsyncCallback typed by the synchronous return
 * type. Primitives are boxed (long becomes Long), and void becomes Void, whose onSuccess receives
 * null. GWT pairs the two interfaces by name, TSService plus the Async suffix in the same package,
 * so a rename, reordered parameter or changed type on one side alone breaks the pairing. Calls
 * return before the server answers and may finish in any order, so a call that needs another's
 * effect belongs in the first call's onSuccess.
 */
package org.cytato.portlets.user.codelistmanagement.client.rpc;

import java.util.ArrayList;
import java.util.HashMap;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationStatusInfo;
import org.cytato.portlets.user.codelistmanagement.client.ts.CodeListCreationStatus;
import org.cytato.portlets.user.codelistmanagement.client.ts.PublishingLevel;
import org.cytato.portlets.user.codelistmanagement.client.ts.TimeSeriesStatus;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.KeyGroup;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.TSFilteringCondition;
import org.cytato.portlets.user.codelistmanagement.client.ts.grouping.TSAggregationSetting;
import org.cytato.portlets.user.codelistmanagement.client.ts.grouping.TSGroupingSetting;
import org.cytato.portlets.user.codelistmanagement.client.ts.history.HistoryItem;
import org.cytato.portlets.user.codelistmanagement.client.ts.unionwizard.ColumnMapping;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface TSServiceAsync {

	public void listTS(AsyncCallback<ArrayList<GWTCodeList>> callback);

	public void closeTS(AsyncCallback<Void> callback);

	public void openCodeList(String clId, AsyncCallback<Void> callback);

	public void getCodeListColumns(AsyncCallback<ArrayList<TSColumnConfig>> callback);

	public void getTSGroupableColumns(boolean skipRootDimension, AsyncCallback<ArrayList<TSColumnConfig>> callback);

	/**
	 * TSCreationListener makes a call of this shape through CodeListManagementPortlet.tsService
	 * once a polled creation state is terminated and not failed, and passes the result to
	 * completed.
	 */
	public void getCodeList(String clId, AsyncCallback<GWTCodeList> callback);

	/**
	 * exportId is a long, matching the Long that either startExportingTS form delivers to its
	 * callback.
	 */
	public void getExportStatus(long exportId, AsyncCallback<OperationStatusInfo> callback);

	/**
	 * The boolean array is serialized with the other arguments when the call is made, so changes
	 * the caller makes to it afterwards do not reach the server.
	 */
	public void startExportingTS(String name, boolean putHeader, String charset, String delimiter, String comment,boolean[] columnImports, boolean zipOutputFile, String destinationFolderId, AsyncCallback<Long> callback);

	public void getGroupList(long familyId, boolean addNoneGroup, AsyncCallback<ArrayList<KeyGroup>> callback);

	public void getGroupConfig(int groupId, AsyncCallback<ArrayList<TSColumnConfig>> callback);

	public void getCodeListColumns(String codeListId, AsyncCallback<ArrayList<TSColumnConfig>> callback);

	public void addUserSelection(long referenceDataId, String value, AsyncCallback<Void> callback);

	public void addUserSelections(long referenceDataId, ArrayList<String> values, AsyncCallback<Void> callback);

	public void removeUserSelection(long referenceDataId, String value, AsyncCallback<Void> callback);

	public void removeUserSelectionData(AsyncCallback<Void> callback);

	public void removeUserSelections(long referenceDataId, ArrayList<String> values, AsyncCallback<Void> callback);

	public void removeCodeList(String clId, AsyncCallback<Void> callback);

	public void addUserSelections(long referenceDataId, int groupId, String groupValue, AsyncCallback<Void> callback);

	public void clearUserSelection(long referenceDataId, AsyncCallback<Void> callback);

	public void getFilteringCondition(AsyncCallback<TSFilteringCondition> callback);

	public void applyFilteringCondition(TSFilteringCondition filteringCondition, AsyncCallback<Void> callback);

	/**
	 * The String result comes through onSuccess; getTSSavingState takes a String tsId and delivers
	 * a CodeListCreationStatus, whose isTerminated and isFailed tell running, done and failed
	 * apart.
	 */
	public void startSavingTimeSeries(String tsId, long tsLines, String title, String description, String rights, AsyncCallback<String> callback);

	public void getTSSavingState(String tsId, AsyncCallback<CodeListCreationStatus> callback);

	public void getTimeSeriesStatus(AsyncCallback<TimeSeriesStatus> callback);

	public void publishTimeSeries(PublishingLevel level, AsyncCallback<Void> callback);

	public void startDenormalization(String valueFieldId, String attributeFieldId, AsyncCallback<Void> callback);

	public void startUnion(String secondTSId, ArrayList<ColumnMapping> mapping, AsyncCallback<Void> callback);

	public void getTSOperationStatus(AsyncCallback<OperationStatusInfo> callback);

	public void discardCurrentOperation(AsyncCallback<Void> callback);

	public void discardAllOperations(AsyncCallback<Void> callback);

	public void getHistory(AsyncCallback<ArrayList<HistoryItem>> callback);

	public void startAggregation(TSAggregationSetting setting, AsyncCallback<Void> callback);

	public void startGrouping(TSGroupingSetting setting, AsyncCallback<Void> callback);

	public void openTSFromWorkspace(String workspaceId, AsyncCallback<String> callback);

	public void startExportingTS(String name, String destinationFolderId, AsyncCallback<Long> callback);

	public void listCompatibleTS(AsyncCallback<ArrayList<GWTCodeList>> callback);

	public void getCompatibleConfigurations(String selectedTSId, AsyncCallback<HashMap<TSColumnConfig, ArrayList<TSColumnConfig>>> callback);

	public void setChartParams(AsyncCallback<Void> callback);

	public void setRParams(AsyncCallback<String> callback);
}
