/*
 * Sets out the synchronous GWT RPC calls for code lists and time series: listing, opening and
 * closing them, reading columns and groups, keeping user selections and a filtering condition, and
 * saving, publishing, exporting and running long operations. The annotation maps the interface to
 * the servlet path TSService relative to the module base URL. TSServiceAsync mirrors every method
 * with an AsyncCallback added, and client code calls that form. Long work is split into a start
 * call and a status call, such as startExportingTS with getExportStatus or startSavingTimeSeries
 * with getTSSavingState. A declared CodeListServiceException reaches the client through onFailure.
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

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * The code list service: list, open, read, export and remove published code lists.
 */
@RemoteServiceRelativePath("TSService")
public interface TSService extends RemoteService {

	public ArrayList<GWTCodeList> listTS() throws CodeListServiceException;

	public void closeTS() throws CodeListServiceException;

	public void openCodeList(String clId) throws CodeListServiceException;

	/**
	 * Overloaded with getCodeListColumns(String); this no-argument form names no code list of its
	 * own.
	 */
	public ArrayList<TSColumnConfig> getCodeListColumns() throws CodeListServiceException;

	public ArrayList<TSColumnConfig> getTSGroupableColumns(boolean skipRootDimension) throws CodeListServiceException;

	public GWTCodeList getCodeList(String clId) throws CodeListServiceException;

	public OperationStatusInfo getExportStatus(long exportId) throws CodeListServiceException;

	/**
	 * columnImports holds one flag per column; the result is a long, the same type as the exportId
	 * that getExportStatus takes, and the two-argument overload below returns the same.
	 */
	public long startExportingTS(String name, boolean putHeader, String charset, String delimiter, String comment,boolean[] columnImports, boolean zipOutputFile, String destinationFolderId) throws CodeListServiceException;

	public ArrayList<KeyGroup> getGroupList(long familyId, boolean addNoneGroup) throws CodeListServiceException;

	public ArrayList<TSColumnConfig> getGroupConfig(int groupId) throws CodeListServiceException;

	public ArrayList<TSColumnConfig> getCodeListColumns(String codeListId) throws CodeListServiceException;

	/**
	 * Selections are keyed by referenceDataId; the calls below add or remove one value or a list
	 * of values, and clearUserSelection takes only the id.
	 */
	public void addUserSelection(long referenceDataId, String value) throws CodeListServiceException;

	public void addUserSelections(long referenceDataId, ArrayList<String> values) throws CodeListServiceException;

	public void removeUserSelection(long referenceDataId, String value) throws CodeListServiceException;

	public void removeUserSelectionData() throws CodeListServiceException;

	public void removeUserSelections(long referenceDataId, ArrayList<String> values) throws CodeListServiceException;

	public void removeCodeList(String clId) throws CodeListServiceException;

	/**
	 * Overloads addUserSelections: the other form takes explicit values, while this one names them
	 * through a group id and value; GWT RPC tells the two apart by their parameter lists.
	 */
	public void addUserSelections(long referenceDataId, int groupId, String groupValue) throws CodeListServiceException;

	public void clearUserSelection(long referenceDataId) throws CodeListServiceException;

	public TSFilteringCondition getFilteringCondition() throws CodeListServiceException;

	public void applyFilteringCondition(TSFilteringCondition filteringCondition) throws CodeListServiceException;

	/**
	 * tsLines is a long count sent with title, description and rights; the result is a String, and
	 * getTSSavingState takes a String tsId and answers with a CodeListCreationStatus.
	 */
	public String startSavingTimeSeries(String tsId, long tsLines, String title, String description, String rights) throws CodeListServiceException;

	public CodeListCreationStatus getTSSavingState(String tsId) throws CodeListServiceException;

	public TimeSeriesStatus getTimeSeriesStatus() throws CodeListServiceException;

	public void publishTimeSeries(PublishingLevel level) throws CodeListServiceException;

	public void startDenormalization(String valueFieldId, String attributeFieldId) throws CodeListServiceException;

	public void startUnion(String secondTSId, ArrayList<ColumnMapping> mapping) throws CodeListServiceException;

	/**
	 * startDenormalization, startUnion, startAggregation and startGrouping return nothing, and
	 * this status call takes no id either.
	 */
	public OperationStatusInfo getTSOperationStatus() throws CodeListServiceException;

	public void discardCurrentOperation() throws CodeListServiceException;

	public void discardAllOperations() throws CodeListServiceException;

	public ArrayList<HistoryItem> getHistory() throws CodeListServiceException;

	public void startAggregation(TSAggregationSetting setting) throws CodeListServiceException;

	public void startGrouping(TSGroupingSetting setting) throws CodeListServiceException;

	public String openTSFromWorkspace(String workspaceId) throws CodeListServiceException;

	public long startExportingTS(String name, String destinationFolderId) throws CodeListServiceException;

	public ArrayList<GWTCodeList> listCompatibleTS() throws CodeListServiceException;

	/**
	 * The map is keyed by TSColumnConfig, so lookups in it depend on that class's equals and
	 * hashCode.
	 */
	public HashMap<TSColumnConfig, ArrayList<TSColumnConfig>> getCompatibleConfigurations(String selectedTSId) throws CodeListServiceException;

	public void setChartParams() throws CodeListServiceException;

	public String setRParams() throws CodeListServiceException;
}
