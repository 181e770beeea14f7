/*
 * Declares the synchronous GWT RPC contract for curation work, served at the path CurationService
 * relative to the module base URL. Client code never calls it directly. GWT generates a proxy
 * typed as CurationServiceAsync, whose methods must mirror these one for one: the same name and
 * parameters, plus a trailing AsyncCallback typed with the boxed return type declared here. Every
 * method declares CurationServiceException, the checked exception that the client callback
 * receives in onFailure when the server throws it.
 */
package org.cytato.portlets.user.timeseries.client.rpc;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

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

/**
 * The curation service: define the columns of a curation, edit its errors, apply rules and close it into a time series.
 */
@RemoteServiceRelativePath("CurationService")
public interface CurationService extends RemoteService {
	/**
	 * Every argument and result must be serializable by GWT RPC. Declaring the concrete ArrayList
	 * and HashMap types keeps small the set of classes for which GWT has to generate serializers.
	 */
	public ArrayList<GWTCuration> listCurations() throws CurationServiceException;
	public ArrayList<CodeList> listCodeList() throws CurationServiceException;
	public CurationStatus openCuration(String curationId) throws CurationServiceException;
	public CurationStatus getOpenCurationStatus() throws CurationServiceException;
	public ArrayList<TSColumnConfig> getCurationColumnConfigurations() throws CurationServiceException;
	public void saveCurationColumnConfiguration(TSColumnConfig config) throws CurationServiceException;
	public void saveColumnLabel(String fieldId, String newLabel) throws CurationServiceException;
	/**
	 * Returns a primitive long, which the async twin receives boxed as Long. Changing a signature
	 * here needs the same change in CurationServiceAsync, or the GWT build fails.
	 */
	public long checkColumnConfig(TSColumnConfig config) throws CurationServiceException;
	public long checkCodeList(String fieldId, String dimensionId, String keyName) throws CurationServiceException;
	public void cancelErrorEdit() throws CurationServiceException;
	public long getErrorsCount() throws CurationServiceException;
	public void saveEdit() throws CurationServiceException;
	/**
	 * updateRowValues and updateRowIds have the same shape: a row id and a map keyed by String.
	 * Only the map contents differ between the two calls.
	 */
	public void updateRowValues(String rowId, HashMap<String, String> newValues) throws CurationServiceException;
	public void updateRowIds(String rowId, HashMap<String, String> newIds) throws CurationServiceException;
	public void setCurationErrorEditMode(TSColumnConfig config) throws CurationServiceException;
	public void setViewOnlyErrors(boolean onlyErrors) throws CurationServiceException;
	public void removeAllErrors() throws CurationServiceException;
	public void replaceValue(String fieldId, String oldValue, String newValue) throws CurationServiceException;
	public void assignIdToEntryWithValue(String fieldId, String oldValue, String id) throws CurationServiceException;
	public void removeColumn(String fieldId) throws CurationServiceException;
	public GWTCuration getCuration(String curationId) throws CurationServiceException;
	public ArrayList<GuessedCodeList> guessCodeList(String columnId, int precision) throws CurationServiceException;
	public void closeCuration() throws CurationServiceException;
	public TimeSeriesCreationStatus getTSCreationState(String tsId) throws CurationServiceException;
	/**
	 * The four text arguments and the long line count are separate parameters. Adding a field
	 * means changing this signature and its async twin together.
	 */
	public String startCreatingTimeSeries(String curationId, long curationLines, String title, String description, String rights) throws CurationServiceException;
	public void removeCuration(String curationId) throws CurationServiceException;
	public ArrayList<CurationHistoryItem> getHistory() throws CurationServiceException;
	public ArrayList<ErrorEntry> getErrors() throws CurationServiceException;
	public ArrayList<GWTRule> listRules() throws CurationServiceException;
	/**
	 * Takes the parts that a GWTRule holds (name, description, formula, value type and range
	 * condition group) as separate arguments rather than a GWTRule. No id is passed.
	 */
	public void addNewRule(String name, String description, String formula, ValueType valueType, RangeConditionGroup condition) throws CurationServiceException;
	public void removeRule(String ruleId) throws CurationServiceException;
	public ArrayList<GWTRule> getAppliedRules(String columnId) throws CurationServiceException;
	/**
	 * Takes the same column id and rule list as checkWrongValues, plus the enterErrorEdit flag.
	 */
	public void applyRules(String columnId, ArrayList<GWTRule> rules, boolean enterErrorEdit) throws CurationServiceException;
	public ArrayList<GWTRule> getApplicableRules(String columnId) throws CurationServiceException;
	/**
	 * Returns a long, boxed as Long on the async side like the other check methods.
	 */
	public long checkWrongValues(String columnId, ArrayList<GWTRule> rules) throws CurationServiceException;
	public void removeAppliedRules(String columnId) throws CurationServiceException;
	public void updateCuration(String curationId, String title, String description, String publisher, String rights) throws CurationServiceException;
}
