/*
 * Declares the asynchronous twin of CurationService, which client code calls through the proxy
 * that GWT generates for it. Each method has the same name and parameters as its synchronous
 * counterpart, plus a final AsyncCallback. The call returns at once and the outcome arrives later
 * in onSuccess or onFailure, so code that needs a result must continue inside the callback.
 * Separate calls are independent requests and may complete in any order, so a step that needs an
 * earlier one finished must be started from that earlier call's callback.
 */
package org.cytato.portlets.user.timeseries.client.rpc;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.timeseries.client.curation.CurationStatus;
import org.cytato.portlets.user.timeseries.client.curation.history.CurationHistoryItem;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.datagrid.model.ValueType;
import org.cytato.portlets.user.timeseries.client.datagrid.window.ErrorEntry;
import org.cytato.portlets.user.timeseries.client.datagrid.window.GuessedCodeList;
import org.cytato.portlets.user.timeseries.client.rule.GWTRule;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesCreationStatus;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.RangeConditionGroup;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCuration;

public interface CurationServiceAsync {
	/**
	 * Where the synchronous method returns a value, the callback is typed with that value's type.
	 * A CurationServiceException thrown on the server reaches onFailure as that exception.
	 */
	public void listCurations(AsyncCallback<ArrayList<GWTCuration>> callback);
	public void listCodeList(AsyncCallback<ArrayList<CodeList>> callback);
	public void openCuration(String curationId, AsyncCallback<CurationStatus> callback);
	public void getOpenCurationStatus(AsyncCallback<CurationStatus> callback);
	public void getCurationColumnConfigurations(AsyncCallback<ArrayList<TSColumnConfig>> callback);
	public void saveCurationColumnConfiguration(TSColumnConfig config, AsyncCallback<Void> callback);
	public void saveColumnLabel(String fieldId, String newLabel, AsyncCallback<Void> callback);
	/**
	 * The server's primitive long arrives boxed, so the callback is typed Long.
	 */
	public void checkColumnConfig(TSColumnConfig config, AsyncCallback<Long> callback);
	public void checkCodeList(String fieldId, String dimensionId, String keyName, AsyncCallback<Long> callback);
	/**
	 * Methods that return void in CurationService take AsyncCallback<Void>. Their onSuccess
	 * receives null and only signals completion.
	 */
	public void cancelErrorEdit(AsyncCallback<Void> callback);
	public void getErrorsCount(AsyncCallback<Long> callback);
	public void saveEdit(AsyncCallback<Void> callback);
	public void updateRowValues(String rowId, HashMap<String, String> newValues, AsyncCallback<Void> callback);
	public void updateRowIds(String rowId, HashMap<String, String> newIds, AsyncCallback<Void> callback);
	public void setCurationErrorEditMode(TSColumnConfig config, AsyncCallback<Void> callback);
	public void setViewOnlyErrors(boolean onlyErrors, AsyncCallback<Void> callback);
	public void removeAllErrors(AsyncCallback<Void> callback);
	public void replaceValue(String fieldId, String oldValue, String newValue, AsyncCallback<Void> callback);
	public void assignIdToEntryWithValue(String fieldId, String oldValue, String id, AsyncCallback<Void> callback);
	public void removeColumn(String fieldId, AsyncCallback<Void> callback);
	public void getCuration(String curationId, AsyncCallback<GWTCuration> callback);
	public void guessCodeList(String columnId, int precision, AsyncCallback<ArrayList<GuessedCodeList>> callback);
	public void closeCuration(AsyncCallback<Void> callback);
	public void getTSCreationState(String tsId, AsyncCallback<TimeSeriesCreationStatus> callback);
	/**
	 * Only return types are boxed. The primitive long parameter curationLines keeps its type here,
	 * and the String result arrives in onSuccess.
	 */
	public void startCreatingTimeSeries(String curationId, long curationLines, String title, String description, String rights, AsyncCallback<String> callback);
	public void removeCuration(String curationId, AsyncCallback<Void> callback);
	public void getHistory(AsyncCallback<ArrayList<CurationHistoryItem>> callback);
	public void getErrors(AsyncCallback<ArrayList<ErrorEntry>> callback);
	public void listRules(AsyncCallback<ArrayList<GWTRule>> callback);
	public void addNewRule(String name, String description, String formula, ValueType valueType, RangeConditionGroup condition, AsyncCallback<Void> callback);
	public void removeRule(String ruleId, AsyncCallback<Void> callback);
	public void getAppliedRules(String columnId, AsyncCallback<ArrayList<GWTRule>> callback);
	/**
	 * The whole rule list is serialized with the call, each GWTRule with all its fields, including
	 * the formula and range condition group when they are set.
	 */
	public void applyRules(String columnId, ArrayList<GWTRule> rules, boolean enterErrorEdit, AsyncCallback<Void> callback);
	public void getApplicableRules(String columnId, AsyncCallback<ArrayList<GWTRule>> callback);
	public void checkWrongValues(String columnId, ArrayList<GWTRule> rules, AsyncCallback<Long> callback);
	public void removeAppliedRules(String columnId, AsyncCallback<Void> callback);
	public void updateCuration(String curationId, String title, String description, String publisher, String rights, AsyncCallback<Void> callback);
}
