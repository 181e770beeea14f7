/*
 * Asynchronous twin of TSService that GWT's generator pairs with it: each service method appears
 * here returning void, with its result type moved into a trailing AsyncCallback, and thrown
 * exceptions, TSServiceException included, arrive in the callback's onFailure instead. Method
 * names and parameter types must match TSService in order; parameter names need not. Calls return
 * at once and answers may arrive in any order, so when one call relies on another's effect on the
 * server, the second has to be issued from the first's onSuccess.
 */
package org.cytato.portlets.user.timeseries.client.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatusInfo;
import org.cytato.portlets.user.timeseries.client.ts.PublishingLevel;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesCreationStatus;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesOperation;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesStatus;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.TSFilteringCondition;
import org.cytato.portlets.user.timeseries.client.ts.gis.GisViewerParameters;
import org.cytato.portlets.user.timeseries.client.ts.gis.TransformationColumnType;
import org.cytato.portlets.user.timeseries.client.ts.gis.TransformationType;
import org.cytato.portlets.user.timeseries.client.ts.grouping.TSAggregationSetting;
import org.cytato.portlets.user.timeseries.client.ts.grouping.TSGroupingSetting;
import org.cytato.portlets.user.timeseries.client.ts.history.HistoryItem;
import org.cytato.portlets.user.timeseries.client.ts.unionwizard.ColumnMapping;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;

/**
 * The client side stub for the TS service.
 *
 */
public interface TSServiceAsync {

	public void listTS(AsyncCallback<ArrayList<GWTTS>> callback);

	public void getTS(String tsId, AsyncCallback<GWTTS> callback);


	/**
	 * The TimeSeriesStatus arrives only in onSuccess; code that needs the opened series must run
	 * there, not after this call returns.
	 */
	public void openTS(String tsId, AsyncCallback<TimeSeriesStatus> callback);

	public void getTSColumnConfigurations(AsyncCallback<ArrayList<TSColumnConfig>> callback);

	public void getTSGroupableColumns(boolean clustering, AsyncCallback<ArrayList<TSColumnConfig>> callback);

	public void getFilteringCondition(AsyncCallback<TSFilteringCondition> callback);

	/**
	 * A Void callback receives null on success, so success or failure is the only information it
	 * carries.
	 */
	public void closeTS(AsyncCallback<Void> callback);

	/**
	 * Matches the eight-argument startExportingTS in TSService by position; the Long passed to
	 * onSuccess is the id to hand to getExportStatus.
	 */
	public void startExportingTS(String tsId, boolean includeHeader,
			String selectedRadioButton, String text, String exportFileName,
			boolean[] selectedItems, boolean compress, String destFolderId, AsyncCallback<Long> callback);

	/**
	 * Each call is one round trip; the client follows an export by calling this repeatedly with
	 * the same id.
	 */
	public void getExportStatus(long operationId, AsyncCallback<OperationStatusInfo> callback);

	public void getParentCodeList(String codeListId, AsyncCallback<ArrayList<CodeList>> callback);

	public void getCodeListColumnConfigurations(String codeListId, AsyncCallback<ArrayList<CodeListColumn>> callback);

	public void addUserSelection(String columnId, String codeType, AsyncCallback<Void> callback);

	/**
	 * The list overload; it and the three-string overload below are separate methods to GWT,
	 * distinguished by parameter types.
	 */
	public void addUserSelections(String columnId, ArrayList<String> codeTypes, AsyncCallback<Void> callback);

	public void removeUserSelection(String columnId, String codeList, AsyncCallback<Void> callback);

	public void removeUserSelections(String columnId, ArrayList<String> codeLists, AsyncCallback<Void> callback);

	public void removeUserSelectionData(AsyncCallback<Void> callback);

	public void removeTS(String tsId, AsyncCallback<Void> callback);

	public void addUserSelections(String columnId, String codeType1, String codeType2, AsyncCallback<Void> callback);

	public void clearUserSelection(String columnId, AsyncCallback<Void> callback);

	/**
	 * The String passed to onSuccess is the failoverSavingId that getTSSavingState expects.
	 */
	public void startSavingTimeSeries(String tsName, long exportationId, String title, String description, String folder, AsyncCallback<String> callback);

	public void getTSSavingState(String failoverSavingId, AsyncCallback<TimeSeriesCreationStatus> callback);

	public void applyFilteringCondition(TSFilteringCondition tsFilteringCondition, AsyncCallback<Void> callback);

	public void listCompatibleTS(AsyncCallback<ArrayList<GWTTS>> callback);

	public void getTimeSeriesStatus(AsyncCallback<TimeSeriesStatus> callback);

	public void publishTimeSeries(PublishingLevel publishingLevel, AsyncCallback<Void> callback);

	/**
	 * Parameters map by position to TSService: the first is sent as mappingFileName, the second as
	 * keysColumnName.
	 */
	public void startDenormalization(String csquareCodeColumn, String denormalizeBy, AsyncCallback<Void> callback);

	public void getTSOperationStatus(AsyncCallback<OperationStatusInfo> callback);

	public void discardCurrentOperation(AsyncCallback<Void> callback);
	
	public void getHistory(AsyncCallback<ArrayList<HistoryItem>> callback);

	public void startAggregation(TSAggregationSetting aggregationSetting, AsyncCallback<Void> callback);

	public void startGrouping(TSGroupingSetting groupingSetting, AsyncCallback<Void> callback);

	/**
	 * Two-argument export overload; its Long result is likewise an id for getExportStatus.
	 */
	public void startExportingTS(String timeseriesId, String destinationFormat,
			AsyncCallback<Long> callback);

	public void openTSFromWorkspace(String objectWorkspaceId,
			AsyncCallback<String> callback);

	/**
	 * Keys of the delivered map are TSColumnConfig objects, so lookups depend on that class's
	 * equals and hashCode.
	 */
	public void getCompatibleConfigurations(String tsId,
			AsyncCallback<HashMap<TSColumnConfig, ArrayList<TSColumnConfig>>> callback);

	public void startUnion(String tsId, ArrayList<ColumnMapping> columnMapping, AsyncCallback<Void> callback);

	public void discardAllOperations(AsyncCallback<Void> callback);

	public void setChartParams(AsyncCallback<Void> callback);

	public void setRParams(AsyncCallback<String> callback);

	/**
	 * The GisViewerParameters come back in the same response, so the caller can use them directly
	 * in onSuccess.
	 */
	public void startTransformation(TransformationType transformationType,
			HashMap<TransformationColumnType, String> columnValues,
			AsyncCallback<GisViewerParameters> callback);

	public void getGISGroupCreationStatus(String layerName,
			AsyncCallback<OperationStatusInfo> callback);

	public void startTSEnrichment(String idMeasure, String taxaKeysDelimiter, String taxaKeysColumn, String valueColumn, String mode, String faoAreaColumn,
			AsyncCallback<Void> callback);

	/**
	 * spatialKey is sent in the csquareColumn position of TSService's startAddingFaoAreas.
	 */
	public void startAddingFaoAreas(String spatialKey, String mode, String faoAreaColumn,
			AsyncCallback<Void> callback);

	public void startCalculatingFishingME(String startTimeFunction, String endTimeFunction, String feature, String resolution, String outDetector,
			String baseLayerStyle,
			AsyncCallback<GisViewerParameters> callback);

	public void getCodeListColumns(String codeListId,
			AsyncCallback<ArrayList<CodeListColumn>> callback);

	/**
	 * codeColumnListId is sent in the columnId position of TSService's
	 * changeVisualizedCodeListColumn.
	 */
	public void changeVisualizedCodeListColumn(String codeListId,
			String codeColumnListId, AsyncCallback<Void> callback);

	public void getAllAppliedOperations(
			AsyncCallback<ArrayList<TimeSeriesOperation>> callback);

	public void getGISLayers(String classificationGroupId,
			AsyncCallback<ArrayList<String>> callback);

}
