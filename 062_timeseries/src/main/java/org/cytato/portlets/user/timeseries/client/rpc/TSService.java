/*
 * Declares the GWT RPC contract the browser client uses to reach the time-series server: listing
 * and opening series, code-list lookups, filtering selections, export and save, union, aggregation
 * and grouping, GIS transformations and operation tracking. @RemoteServiceRelativePath gives the
 * servlet path, relative to the module base URL, that the generated proxy posts to. Some long jobs
 * use a start-then-poll pairing by id: startExportingTS returns a long that getExportStatus takes,
 * and startSavingTimeSeries returns a String that getTSSavingState takes. Many calls take no
 * series id, so what they act on is server-side state, the "current time series" the save call's
 * own comment refers to. Every method declares TSServiceException, which GWT delivers to the
 * caller's failure handler.
 */
package org.cytato.portlets.user.timeseries.client.rpc;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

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
 * The server side interface for TS service.
 *
 */
@RemoteServiceRelativePath("TSService")
public interface TSService extends RemoteService {

	public ArrayList<GWTTS> listTS() throws TSServiceException;
	
	public GWTTS getTS(String tsId) throws TSServiceException;

	
	//TIMESERIES FUNCTIONS
	
	public TimeSeriesStatus openTS(String tsId) throws TSServiceException;
	
	/**
	 * Takes no argument, so its answer depends on state held on the server, not on anything passed
	 * in this call.
	 */
	public TimeSeriesStatus getTimeSeriesStatus() throws TSServiceException;

	public ArrayList<TSColumnConfig> getTSColumnConfigurations() throws TSServiceException;
	
	public void closeTS() throws TSServiceException;
	
	/**
	 * Start the asynchronous of export of time series
	 * @param tsId
	 * @param includeHeader
	 * @param format
	 * @param separator
	 * @param fileName
	 * @param selectedColumns
	 * @param compressed
	 * @param destination
	 * @return
	 * @throws TSServiceException
	 */
	public long startExportingTS(String tsId, boolean includeHeader, String format, String separator, String fileName, boolean[] selectedColumns, boolean compressed, String destination) throws TSServiceException;
	
	/**
	 * Polling half of the export pairing: operationId is the long returned by either
	 * startExportingTS overload, and each poll is a separate round trip.
	 */
	public OperationStatusInfo getExportStatus(long operationId) throws TSServiceException;
	
	//CODELIST FUNCTIONS
	
	public ArrayList<CodeList> getParentCodeList(String codeListId) throws TSServiceException;
	
	public ArrayList<CodeListColumn> getCodeListColumnConfigurations(String codeListId) throws TSServiceException;
	
	public ArrayList<CodeListColumn> getCodeListColumns(String codeListId) throws TSServiceException;
	
	public void changeVisualizedCodeListColumn(String codeListId, String columnId) throws TSServiceException;
	
	
	//FILTERING FUNCTIONS
	
	public void addUserSelection(String columnId, String codeType) throws TSServiceException;
	
	/**
	 * Overload taking two single codes; the other addUserSelections overload takes an ArrayList of
	 * values, and GWT RPC tells the two apart by parameter types.
	 */
	public void addUserSelections(String columnId, String codeType1, String codeType2) throws TSServiceException;
	
	public void removeUserSelection(String columnId, String codeList) throws TSServiceException;
	
	/**
	 * List form of removeUserSelection, which removes several code lists from one column in a
	 * single round trip instead of one call each.
	 */
	public void removeUserSelections(String columnId, ArrayList<String> codeLists) throws TSServiceException;
	
	public void clearUserSelection(String columnId) throws TSServiceException;
	
	public void removeUserSelectionData() throws TSServiceException;
	
	public void removeTS(String tsId) throws TSServiceException;
	
	public TSFilteringCondition getFilteringCondition() throws TSServiceException;
	
	public void applyFilteringCondition(TSFilteringCondition tsFilteringCondition) throws TSServiceException; 
	
	/**
	 * Start the asynchronous saving operation of current time series
	 * @param tsName
	 * @param exportationId
	 * @param title
	 * @param description
	 * @param folder
	 * @return
	 * @throws TSServiceException
	 */
	public String startSavingTimeSeries(String tsName, long exportationId, String title, String description, String folder) throws TSServiceException; 

	/**
	 * Polling half of the save pairing: failoverSavingId is the String that startSavingTimeSeries
	 * returns.
	 */
	public TimeSeriesCreationStatus getTSSavingState(String failoverSavingId) throws TSServiceException;
	
	// UNION FUNCTIONS
	
	public ArrayList<GWTTS> listCompatibleTS() throws TSServiceException;
	
	/**
	 * The result is keyed by TSColumnConfig objects, so looking entries up on the client relies on
	 * that class's equals and hashCode.
	 */
	public HashMap<TSColumnConfig, ArrayList<TSColumnConfig>> getCompatibleConfigurations(String tsId) throws TSServiceException;
	
	public void startUnion(String tsId, ArrayList<ColumnMapping> columnMapping) throws TSServiceException;
	
	//DENORMALIZATION AND FAO AREAS ADDITION
	public void startDenormalization(String mappingFileName, String keysColumnName) throws TSServiceException;
	
	public void startAddingFaoAreas(String csquareColumn, String mode, String faoAreaColumn) throws TSServiceException;

	
	//AGGREGATION AND GROUPING
	
	public void startAggregation(TSAggregationSetting aggregationSetting) throws TSServiceException;
	
	public void startGrouping(TSGroupingSetting groupingSetting) throws TSServiceException;
	
	public void publishTimeSeries(PublishingLevel publishingLevel) throws TSServiceException;
	
	// OPERATION MANAGEMENT SERVICES
	
	public OperationStatusInfo getTSOperationStatus() throws TSServiceException;					
	
	public void discardCurrentOperation() throws TSServiceException;

	public void discardAllOperations() throws TSServiceException; 
	
	public ArrayList<HistoryItem> getHistory() throws TSServiceException;
	
	/**
	 * Second startExportingTS overload, taking only a series id and a format; it returns a long,
	 * the same type getExportStatus accepts.
	 */
	public long startExportingTS(String timeseriesId,
			String destinationFormat) throws TSServiceException;

	/**
	 * Returns a String, whereas openTS returns a TimeSeriesStatus, so callers cannot use the two
	 * open calls interchangeably.
	 */
	public String openTSFromWorkspace(String objectWorkspaceId) throws TSServiceException;

	public ArrayList<TSColumnConfig> getTSGroupableColumns(boolean clustering) throws TSServiceException;

	public void setChartParams() throws TSServiceException;

	public String setRParams() throws TSServiceException;

	/**
	 * Unlike the void start calls, this returns GisViewerParameters in the same response.
	 */
	public GisViewerParameters startTransformation(
			TransformationType transformationType,
			HashMap<TransformationColumnType, String> columnValues)
			throws TSServiceException;

	/**
	 * Status lookup keyed by layer name rather than by a numeric operation id.
	 */
	public OperationStatusInfo getGISGroupCreationStatus(String layerName)
			throws TSServiceException;

	public ArrayList<String> getGISLayers(String classificationGroupId)
			throws TSServiceException;

	/**
	 * Overload of addUserSelections with a list of values; it has the same name and arity count as
	 * none of the others, so types alone pick it.
	 */
	public void addUserSelections(String codeCode, ArrayList<String> values) throws TSServiceException;

	public void startTSEnrichment(String idMeasure, String taxaKeysDelimiter, String taxaKeysColumn, String valueColumn, String mode, String faoAreaColumn) throws TSServiceException;

	public GisViewerParameters startCalculatingFishingME(String startTimeFunction, String endTimeFunction, String feature, String resolution, String outDetector,
			String baseLayerStyle) throws TSServiceException;

	public ArrayList<TimeSeriesOperation> getAllAppliedOperations() throws TSServiceException;
	
}
