/*
 * Each RPC method takes the user's ASLSession from the current request. Most then work on the
 * series stored in the session by openTS(String), so that call must come before operations,
 * filters, saves, charts and the first export form, which otherwise throw "No time series open".
 * Operations are sent to the open series' service call and, once accepted, recorded on the
 * session's TimeSeries. Long jobs (exports, saves) run in their own thread and are polled by id
 * through managers kept in the session. Failures are logged and reach the client as
 * TSServiceException carrying the cause's message.
 */
package org.cytato.portlets.user.timeseries.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.homelibrary.home.HomeLibrary;
import org.cytato.common.homelibrary.home.workspace.WorkspaceFolder;
import org.cytato.common.homelibrary.home.workspace.WorkspaceItem;
import org.cytato.common.homelibrary.home.workspace.folder.items.TimeSeries;
import org.cytato.contentmanagement.timeseriesservice.calls.timeseries.TimeSeriesFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.calls.timeseries.TimeSeriesServiceCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.TimeSeriesItem;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.FilterCondition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.OperationType;
import org.cytato.portlets.user.timeseries.charts.support.tablemodel.TableDescr;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnType;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatus;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatusInfo;
import org.cytato.portlets.user.timeseries.client.rpc.TSService;
import org.cytato.portlets.user.timeseries.client.rpc.TSServiceException;
import org.cytato.portlets.user.timeseries.client.ts.PublishingLevel;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesCreationStatus;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesOperation;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesStatus;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.ExpressionType;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.FieldConditionGroup;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.TSFilteringCondition;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.range.RangeCondition;
import org.cytato.portlets.user.timeseries.client.ts.gis.GisViewerParameters;
import org.cytato.portlets.user.timeseries.client.ts.gis.TransformationColumnType;
import org.cytato.portlets.user.timeseries.client.ts.gis.TransformationType;
import org.cytato.portlets.user.timeseries.client.ts.grouping.TSAggregationSetting;
import org.cytato.portlets.user.timeseries.client.ts.grouping.TSGroupingSetting;
import org.cytato.portlets.user.timeseries.client.ts.history.HistoryItem;
import org.cytato.portlets.user.timeseries.client.ts.unionwizard.ColumnMapping;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;
import org.cytato.portlets.user.timeseries.server.accesslog.AccessLogUtil;
import org.cytato.portlets.user.timeseries.server.asl.ASLTimeSeriesExtension;
import org.cytato.portlets.user.timeseries.server.codelist.DataSourceFactory;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.CodeListStorage;
import org.cytato.portlets.user.timeseries.server.csv.csvexport.ExportListener;
import org.cytato.portlets.user.timeseries.server.csv.csvexport.ExportManager;
import org.cytato.portlets.user.timeseries.server.curation.TimeSeriesCreationListener;
import org.cytato.portlets.user.timeseries.server.curation.TimeSeriesManager;
import org.cytato.portlets.user.timeseries.server.curation.TimeSeriesUnderCreation;
import org.cytato.portlets.user.timeseries.server.timeseries.TSExportListener;
import org.cytato.portlets.user.timeseries.server.timeseries.TSUtil;
import org.cytato.portlets.user.timeseries.server.timeseries.filter.PortletToServiceFilterConverter;
import org.cytato.portlets.user.timeseries.server.timeseries.grouping.GroupingUtil;
import org.cytato.portlets.user.timeseries.server.util.ISUtil;
import org.cytato.portlets.user.timeseries.server.util.RSettingUrlBuilder;
import org.cytato.portlets.user.timeseries.server.util.SessionUtil;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

/**
 * The time series service: list, open, page, operate on, save, publish, export and chart the user's time series,
 * and keep the user's selections of code-list values for filtering.
 */
public class TSServiceImpl extends RemoteServiceServlet implements TSService {

	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger("TSService");

	/**
	 * Session attribute holding the last applied filter; openTS resets it to an empty condition
	 * and getFilteringCondition reads it.
	 */
	public static final String FILTER_ATTRIBUTE = "TS_FILTER";
	/**
	 * Session attribute where setChartParams leaves the table description for the chart viewer to
	 * read.
	 */
	public static final String TABLE_DESCRIPTION_ATTRIBUTE = "TS_TABLE_DESCRIPTION";
	protected static final String publisher = "Example Data Publisher";

	/**
	 * The session comes from the servlet's thread-local request, so this works only inside an RPC
	 * call; any failure to get it becomes a TSServiceException.
	 */
	protected ASLSession getASLSession() throws TSServiceException {
		try {
			return SessionUtil.getASLSession(getThreadLocalRequest().getSession());
		} catch (Exception e) {
			logger.error("Error occured getting the ASLSession", e);
			throw new TSServiceException("Error occured getting the user session: " + e.getMessage());
		}
	}

	/**
	 * Each list, open, getItem and remove goes through a factory for the session's own scope, so
	 * series are always found in the scope the user is working in.
	 */
	protected TimeSeriesFactoryCall factory(ASLSession session) {
		return ASLTimeSeriesExtension.getTimeSeriesFactory(CYTATOScope.getScope(session.getScope()));
	}

	/**
	 * Shared guard for the open series: it returns the session's TimeSeries or throws; callers
	 * that also catch Exception rethrow this exception unchanged so it is not wrapped and logged a
	 * second time.
	 */
	protected org.cytato.portlets.user.timeseries.server.timeseries.TimeSeries openTS(ASLSession session) throws TSServiceException {
		org.cytato.portlets.user.timeseries.server.timeseries.TimeSeries ts = SessionUtil.getOpenTS(session);
		if (ts == null)
			throw new TSServiceException("No time series open");
		return ts;
	}

	/**
	 * This returns the exception rather than throwing it, so a catch block ends with throw
	 * fail(...); the client sees "Error X: " followed by the cause's message.
	 */
	protected TSServiceException fail(String message, Exception e) {
		logger.error(message, e);
		return new TSServiceException(message + ": " + e.getMessage());
	}

	/**
	 * Same storage lookup as RDServlet, so the selections kept here are the ones that servlet
	 * pages.
	 */
	protected CodeListStorage storage(ASLSession session) throws Exception {
		return DataSourceFactory.getInstance().getDataSource(CYTATOScope.getScope(session.getScope())).getStorage();
	}

	@Override
	public ArrayList<GWTTS> listTS() throws TSServiceException {
		ASLSession session = getASLSession();
		try {
			// Only the series belonging to the session's user name are listed.
			return new ArrayList<GWTTS>(TSUtil.convertTSItems(factory(session).getTimeSeriesItems(session.getUsername())));
		} catch (Exception e) {
			throw fail("Error listing the time series", e);
		}
	}

	@Override
	public GWTTS getTS(String tsId) throws TSServiceException {
		try {
			return TSUtil.convertTSItem(factory(getASLSession()).getItem(tsId));
		} catch (Exception e) {
			throw fail("Error getting the time series", e);
		}
	}

	@Override
	public TimeSeriesStatus openTS(String tsId) throws TSServiceException {
		ASLSession session = getASLSession();
		try {
			EndpointReferenceType epr = factory(session).open(tsId);
			TimeSeriesServiceCall call = new TimeSeriesServiceCall(session.getUsername(), epr, CYTATOScope.getScope(session.getScope()), ASLTimeSeriesExtension.getSecurityManager());
			TimeSeriesItem item = factory(session).getItem(tsId);
			ArrayList<TimeSeriesOperation> operations = new ArrayList<TimeSeriesOperation>(TSUtil.getAllAppliedOperations(call.getHistory()));
			// The row count comes from the factory's item as the getLenght method gives it.
			org.cytato.portlets.user.timeseries.server.timeseries.TimeSeries ts = new org.cytato.portlets.user.timeseries.server.timeseries.TimeSeries(tsId, item.getLenght(), operations, call);
			SessionUtil.setOpenTS(session, ts);
			// A fresh empty filter keeps the previously opened series' filter from showing on this
			// one.
			session.setAttribute(FILTER_ATTRIBUTE, new TSFilteringCondition());
			return ts.getStatus();
		} catch (Exception e) {
			throw fail("Error opening the time series", e);
		}
	}

	@Override
	public TimeSeriesStatus getTimeSeriesStatus() throws TSServiceException {
		return openTS(getASLSession()).getStatus();
	}

	@Override
	public ArrayList<TSColumnConfig> getTSColumnConfigurations() throws TSServiceException {
		try {
			return TSUtil.convertToTSColumnConfig(openTS(getASLSession()).getServiceCall().getColumnsDefinition());
		} catch (TSServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error getting the columns", e);
		}
	}

	@Override
	public void closeTS() throws TSServiceException {
		// This only drops the session's reference; no call reaches the service here.
		SessionUtil.setOpenTS(getASLSession(), null);
	}

	protected WorkspaceFolder folder(ASLSession session, String folderId) throws Exception {
		// The id is looked up in the user's own workspace; any item that is not a folder is
		// refused before an export thread starts.
		WorkspaceItem item = HomeLibrary.getUserWorkspace(session.getUsername()).getItem(folderId);
		if (!(item instanceof WorkspaceFolder))
			throw new Exception("Not a folder: " + folderId);
		return (WorkspaceFolder) item;
	}

	@Override
	public long startExportingTS(String name, boolean putHeader, String charset, String delimiter, String comment, boolean[] columnImports, boolean zip, String destinationFolderId) throws TSServiceException {
		ASLSession session = getASLSession();
		org.cytato.portlets.user.timeseries.server.timeseries.TimeSeries ts = openTS(session);
		ExportManager exportManager = SessionUtil.getExportManager(session);
		OperationStatusInfo operation = exportManager.createOperation();
		try {
			String locator = ts.getServiceCall().exportAsCsv(putHeader, delimiter, charset, columnImports);
			// The destination folder is resolved before the thread starts, so a bad folder id
			// fails this call rather than the background job.
			new Thread(new ExportListener(operation, locator, zip, name, folder(session, destinationFolderId))).start();
			return operation.getOperationId();
		} catch (Exception e) {
			throw fail("Error exporting the time series", e);
		}
	}

	@Override
	public long startExportingTS(String timeseriesId, String destinationFolderId) throws TSServiceException {
		ASLSession session = getASLSession();
		OperationStatusInfo operation = SessionUtil.getExportManager(session).createOperation();
		try {
			GWTTS ts = getTS(timeseriesId);
			TimeSeriesServiceCall call = new TimeSeriesServiceCall(session.getUsername(), factory(session).open(timeseriesId), CYTATOScope.getScope(session.getScope()), ASLTimeSeriesExtension.getSecurityManager());
			List<String> labels = new ArrayList<String>();
			for (TSColumnConfig column : TSUtil.convertToTSColumnConfig(call.getColumnsDefinition()))
				labels.add(column.getLabel());
			String locator = call.exportAsCsv(true, ",", "UTF-8", null);
			new Thread(new TSExportListener(operation, locator, ts.getTitle(), folder(session, destinationFolderId), ts, labels)).start();
			return operation.getOperationId();
		} catch (Exception e) {
			throw fail("Error saving the time series in the workspace", e);
		}
	}

	@Override
	public OperationStatusInfo getExportStatus(long operationId) throws TSServiceException {
		// Operation ids are looked up only in this session's export manager.
		return SessionUtil.getExportManager(getASLSession()).getOperation(operationId);
	}

	@Override
	public ArrayList<CodeList> getParentCodeList(String codeListId) throws TSServiceException {
		try {
			return storage(getASLSession()).getParentCodeList(codeListId);
		} catch (Exception e) {
			throw fail("Error getting the parent code lists", e);
		}
	}

	@Override
	public ArrayList<CodeListColumn> getCodeListColumnConfigurations(String codeListId) throws TSServiceException {
		// Delegates to getCodeListColumns, so both RPC names return the same list.
		return getCodeListColumns(codeListId);
	}

	@Override
	public ArrayList<CodeListColumn> getCodeListColumns(String codeListId) throws TSServiceException {
		try {
			return storage(getASLSession()).getCodeListColumns(codeListId);
		} catch (Exception e) {
			throw fail("Error getting the code list columns", e);
		}
	}

	@Override
	public void changeVisualizedCodeListColumn(String codeListId, String columnId) throws TSServiceException {
		// Kept only in the session, once per code list, under "TS_VISUALIZED_" + id (for example
		// "TS_VISUALIZED_species"); a later call overwrites the earlier choice.
		getASLSession().setAttribute("TS_VISUALIZED_" + codeListId, columnId);
	}

	@Override
	public void addUserSelection(String codeListId, String id) throws TSServiceException {
		ASLSession session = getASLSession();
		try {
			storage(session).addUserSelection(session.getUsername(), codeListId, id);
		} catch (Exception e) {
			throw fail("Error updating the selection", e);
		}
	}

	/** Selects all the values of the code list, or those under a value of a parent code list. */
	@Override
	public void addUserSelections(String codeListId, String parentCodeListId, String parentId) throws TSServiceException {
		ASLSession session = getASLSession();
		try {
			// A null parent code list selects every value of the list; otherwise only the values
			// under parentId of that parent are added.
			if (parentCodeListId == null)
				storage(session).addAllValuesToUserSelection(session.getUsername(), codeListId);
			else
				storage(session).addAllParentValuesToUserSelection(session.getUsername(), codeListId, parentCodeListId, parentId);
		} catch (Exception e) {
			throw fail("Error updating the selection", e);
		}
	}

	@Override
	public void removeUserSelection(String codeListId, String id) throws TSServiceException {
		ASLSession session = getASLSession();
		try {
			storage(session).removeUserSelection(session.getUsername(), codeListId, id);
		} catch (Exception e) {
			throw fail("Error updating the selection", e);
		}
	}

	@Override
	public void removeUserSelections(String codeListId, ArrayList<String> ids) throws TSServiceException {
		ASLSession session = getASLSession();
		try {
			storage(session).removeUserSelections(session.getUsername(), codeListId, ids);
		} catch (Exception e) {
			throw fail("Error updating the selection", e);
		}
	}

	@Override
	public void clearUserSelection(String codeListId) throws TSServiceException {
		ASLSession session = getASLSession();
		try {
			storage(session).removeAllUserSelections(session.getUsername(), codeListId);
		} catch (Exception e) {
			throw fail("Error updating the selection", e);
		}
	}

	@Override
	public void removeUserSelectionData() throws TSServiceException {
		ASLSession session = getASLSession();
		try {
			// This clears the user's selections in every code list, not just one.
			storage(session).removeUserSelectionData(session.getUsername());
		} catch (Exception e) {
			throw fail("Error removing the selections", e);
		}
	}

	@Override
	public void addUserSelections(String codeListId, ArrayList<String> ids) throws TSServiceException {
		ASLSession session = getASLSession();
		try {
			storage(session).addUserSelections(session.getUsername(), codeListId, ids);
		} catch (Exception e) {
			throw fail("Error updating the selection", e);
		}
	}

	@Override
	public void removeTS(String tsId) throws TSServiceException {
		try {
			// Removal goes only through the factory; if this series is open in the session, it
			// stays referenced there.
			factory(getASLSession()).remove(tsId);
		} catch (Exception e) {
			throw fail("Error removing the time series", e);
		}
	}

	@Override
	public TSFilteringCondition getFilteringCondition() throws TSServiceException {
		ASLSession session = getASLSession();
		TSFilteringCondition condition = (TSFilteringCondition) session.getAttribute(FILTER_ATTRIBUTE);
		// Never returns null: before any openTS, a new empty condition is returned but not stored.
		return condition == null ? new TSFilteringCondition() : condition;
	}

	/** Filters the open series by the ranges of each field and, for a dimension, the user's selection of its codes. */
	@Override
	public void applyFilteringCondition(TSFilteringCondition condition) throws TSServiceException {
		// For each field whose value condition has at least one value, the codes sent are the
		// user's stored selection for that field's code list, not the values in the condition. For
		// example, two values in the condition and five stored codes send five codes. A null
		// converted filter means there is nothing to apply.
		ASLSession session = getASLSession();
		org.cytato.portlets.user.timeseries.server.timeseries.TimeSeries ts = openTS(session);
		try {
			Map<String, String[]> codes = new HashMap<String, String[]>();
			for (FieldConditionGroup field : condition.getFieldsConditions().values())
				if (field.getValueCondition() != null && field.getValueCondition().getNumberOfValues() > 0) {
					List<String> selected = storage(session).getUserSelectedDataAsList(session.getUsername(), field.getValueCondition().getCodeListId());
					// The map is keyed by field id and is also passed to describe, which counts
					// these codes.
					codes.put(field.getFieldId(), selected.toArray(new String[selected.size()]));
				}
			FilterCondition filter = PortletToServiceFilterConverter.convertFilteringCondition(condition, codes);
			if (filter == null)
				throw new TSServiceException("No condition to apply");
			// The filter and its description go to the service first; only after that succeeds is
			// the condition recorded on the series and stored in the session for
			// getFilteringCondition.
			ts.getServiceCall().applyFilter(filter, describe(condition, codes, ts.getServiceCall()));
			ts.addFilterOperation(condition);
			session.setAttribute(FILTER_ATTRIBUTE, condition);
		} catch (TSServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error applying the filter", e);
		}
	}

	/** The filter in words, each filtered column by its label, e.g. "country is equal to \"IT\"; year is greater than 2000". */
	protected static String describe(TSFilteringCondition condition, Map<String, String[]> codes, TimeSeriesServiceCall call) throws Exception {
		List<String> fields = new ArrayList<String>();
		for (TSColumnConfig column : TSUtil.convertToTSColumnConfig(call.getColumnsDefinition())) {
			FieldConditionGroup field = condition.getFieldsConditions().get(column.getId());
			if (field == null)
				continue;
			List<String> parts = new ArrayList<String>();
			for (RangeCondition<?> range : field.getValidRangeConditions())
				parts.add(range.getAsString());
			if (codes.containsKey(column.getId()))
				parts.add("is one of " + codes.get(column.getId()).length + " selected codes");
			if (!parts.isEmpty())
				fields.add(column.getLabel() + " " + String.join(field.getExpressionType() == ExpressionType.OR ? " or " : " and ", parts));
		}
		return String.join("; ", fields);
	}

	/** Saves the open series as a new one: (series id, lines, title, description, rights). */
	@Override
	public String startSavingTimeSeries(String tsId, long lines, String title, String description, String rights) throws TSServiceException {
		ASLSession session = getASLSession();
		try {
			String id = openTS(session).getServiceCall().saveAs(title, description, rights);
			TimeSeriesServiceCall call = new TimeSeriesServiceCall(session.getUsername(), factory(session).open(id), CYTATOScope.getScope(session.getScope()), ASLTimeSeriesExtension.getSecurityManager());
			TimeSeriesCreationStatus status = new TimeSeriesCreationStatus(lines);
			TimeSeriesCreationListener listener = new TimeSeriesCreationListener(session, call, status, title, false);
			new Thread(listener).start();
			SessionUtil.getTimeSeriesManager(session).addTimeSeriesCreation(id, new TimeSeriesUnderCreation(id, status, listener));
			return id;
		} catch (TSServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error saving the time series", e);
		}
	}

	@Override
	public TimeSeriesCreationStatus getTSSavingState(String id) throws TSServiceException {
		TimeSeriesManager manager = SessionUtil.getTimeSeriesManager(getASLSession());
		try {
			// The status is found only if startSavingTimeSeries registered this id in the same
			// session.
			return manager.getTimeSeriesCreationStatus(id);
		} catch (Exception e) {
			throw fail("Error getting the saving state", e);
		}
	}

	@Override
	public ArrayList<GWTTS> listCompatibleTS() throws TSServiceException {
		// Every other series of the user counts as compatible here; column compatibility is asked
		// of the service afterwards through getCompatibleConfigurations.
		String open = openTS(getASLSession()).getId();
		ArrayList<GWTTS> compatible = new ArrayList<GWTTS>();
		for (GWTTS ts : listTS())
			if (!ts.getId().equals(open))
				compatible.add(ts);
		return compatible;
	}

	@Override
	public HashMap<TSColumnConfig, ArrayList<TSColumnConfig>> getCompatibleConfigurations(String tsId) throws TSServiceException {
		try {
			// The service reports, for the given series, which of its columns can map onto each
			// column of the open series; the result is converted into a map from column to
			// candidate columns.
			return TSUtil.convertColumnsMapping(openTS(getASLSession()).getServiceCall().getCompatibleColumns(tsId));
		} catch (TSServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error getting the compatible columns", e);
		}
	}

	@Override
	public void startUnion(String tsId, ArrayList<ColumnMapping> columnMapping) throws TSServiceException {
		org.cytato.portlets.user.timeseries.server.timeseries.TimeSeries ts = openTS(getASLSession());
		try {
			// UNION is recorded as applied only after the service accepts the union with the
			// converted mapping.
			ts.getServiceCall().union(tsId, TSUtil.convertToFieldMapping(columnMapping));
			ts.addOperation(TimeSeriesOperation.UNION);
		} catch (Exception e) {
			throw fail("Error making the union", e);
		}
	}

	/** Denormalization: the values of the keys column are mapped, with the mapping file named, into a new column. */
	@Override
	public void startDenormalization(String mappingFileName, String keysColumnName) throws TSServiceException {
		// The mapping file name becomes the new column's name and the keys column is the source.
		plain(TimeSeriesOperation.DENORMALIZATION, OperationType.Denormalization, "Denormalization of " + keysColumnName + " by " + mappingFileName, mappingFileName, keysColumnName);
	}

	@Override
	public void startAddingFaoAreas(String csquareColumn, String mode, String faoAreaColumn) throws TSServiceException {
		// The new column is faoAreaColumn, computed from csquareColumn; mode appears only in the
		// description text.
		plain(TimeSeriesOperation.ADDEDFAOAREAS, OperationType.AddFAOAreas, "FAO areas (" + mode + ") from " + csquareColumn, faoAreaColumn, csquareColumn);
	}

	@Override
	public void startTSEnrichment(String idMeasure, String taxaKeysDelimiter, String taxaKeysColumn, String valueColumn, String mode, String faoAreaColumn) throws TSServiceException {
		// The new column is named "Enrichment " + idMeasure (for example "Enrichment 7") with
		// valueColumn as the source; mode appears only in the description.
		plain(TimeSeriesOperation.ENRICHMENT, OperationType.Enrichment, "Enrichment of " + valueColumn + " (" + mode + ")", "Enrichment " + idMeasure, valueColumn);
	}

	/**
	 * Shared path for the column-adding operations: one addColumnOperation at the service, then
	 * the operation is appended to the series' applied list, so a rejected operation is never
	 * recorded.
	 */
	protected void plain(TimeSeriesOperation operation, OperationType type, String description, String columnName, String sourceColumn) throws TSServiceException {
		org.cytato.portlets.user.timeseries.server.timeseries.TimeSeries ts = openTS(getASLSession());
		try {
			ts.getServiceCall().addColumnOperation(type, description, columnName, sourceColumn);
			ts.addOperation(operation);
		} catch (Exception e) {
			throw fail("Error running the operation", e);
		}
	}

	@Override
	public void startAggregation(TSAggregationSetting setting) throws TSServiceException {
		org.cytato.portlets.user.timeseries.server.timeseries.TimeSeries ts = openTS(getASLSession());
		try {
			// Keeps the given fields and applies the single converted aggregation function;
			// AGGREGATION is recorded after the service call succeeds.
			ts.getServiceCall().aggregate(setting.getFieldsToKeep().toArray(new String[0]), GroupingUtil.convertToAggregationFunction(setting.getAggregationFunction()));
			ts.addOperation(TimeSeriesOperation.AGGREGATION);
		} catch (Exception e) {
			throw fail("Error aggregating", e);
		}
	}

	@Override
	public void startGrouping(TSGroupingSetting setting) throws TSServiceException {
		org.cytato.portlets.user.timeseries.server.timeseries.TimeSeries ts = openTS(getASLSession());
		try {
			// The fields to group are converted into the service's group elements together with
			// one aggregation function; GROUPED is recorded only on success.
			ts.getServiceCall().group(GroupingUtil.convertToGroupElementArray(setting.getFieldToGroup()), GroupingUtil.convertToAggregationFunction(setting.getAggregationFunction()));
			ts.addOperation(TimeSeriesOperation.GROUPED);
		} catch (Exception e) {
			throw fail("Error grouping", e);
		}
	}

	@Override
	public void publishTimeSeries(PublishingLevel level) throws TSServiceException {
		ASLSession session = getASLSession();
		org.cytato.portlets.user.timeseries.server.timeseries.TimeSeries ts = openTS(session);
		try {
			ts.getServiceCall().publish(TSUtil.getPublishingLevel(level));
			// The access log records the series title, which is read again through the factory
			// after publishing.
			AccessLogUtil.logTimeSeriesPublished(session, factory(session).getItem(ts.getId()).getTitle());
		} catch (Exception e) {
			throw fail("Error publishing", e);
		}
	}

	@Override
	public OperationStatusInfo getTSOperationStatus() throws TSServiceException {
		try {
			// Progress is reduced to two points: the total is 1, and done is 1 only when the
			// service state converts to COMPLETED, else 0, so a client bar goes straight from 0 to
			// full.
			OperationStatusInfo status = new OperationStatusInfo(0);
			status.setState(TSUtil.convertCurrentState(openTS(getASLSession()).getServiceCall().getCurrentState()));
			status.setTotalLenght(1);
			status.setElaboratedLenght(status.getState() == OperationStatus.COMPLETED ? 1 : 0);
			return status;
		} catch (TSServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error getting the operation status", e);
		}
	}

	@Override
	public void discardCurrentOperation() throws TSServiceException {
		discard(false);
	}

	@Override
	public void discardAllOperations() throws TSServiceException {
		discard(true);
	}

	/**
	 * After the service discards, the applied list is rebuilt from the service history instead of
	 * being edited locally, so it matches the service whether one operation or all were discarded.
	 */
	protected void discard(boolean all) throws TSServiceException {
		org.cytato.portlets.user.timeseries.server.timeseries.TimeSeries ts = openTS(getASLSession());
		try {
			if (all)
				ts.getServiceCall().discardAllOperations();
			else
				ts.getServiceCall().discardCurrentOperation();
			ts.setAppliedOperations(new ArrayList<TimeSeriesOperation>(TSUtil.getAllAppliedOperations(ts.getServiceCall().getHistory())));
		} catch (Exception e) {
			throw fail("Error discarding", e);
		}
	}

	@Override
	public ArrayList<HistoryItem> getHistory() throws TSServiceException {
		try {
			return TSUtil.convertHistory(openTS(getASLSession()).getServiceCall().getHistory());
		} catch (TSServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error getting the history", e);
		}
	}

	/** The id of the time series a workspace item holds. */
	@Override
	public String openTSFromWorkspace(String itemId) throws TSServiceException {
		ASLSession session = getASLSession();
		try {
			WorkspaceItem item = HomeLibrary.getUserWorkspace(session.getUsername()).getItem(itemId);
			// The workspace item must be a time-series item. Its series id is then looked up
			// through the factory, so a lookup failure surfaces here as an error before the id is
			// returned.
			if (!(item instanceof TimeSeries))
				throw new TSServiceException("The item is not a time series");
			String tsId = ((TimeSeries) item).getTimeSeriesId();
			factory(session).getItem(tsId);
			return tsId;
		} catch (TSServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error loading the time series", e);
		}
	}

	/** The columns that can be grouped on: all but the values. */
	@Override
	public ArrayList<TSColumnConfig> getTSGroupableColumns(boolean clustering) throws TSServiceException {
		// Only VALUE columns are excluded; for example, columns year, country and a VALUE column
		// give year and country.
		ArrayList<TSColumnConfig> columns = new ArrayList<TSColumnConfig>();
		for (TSColumnConfig column : getTSColumnConfigurations())
			if (column.getColumnType() != TSColumnType.VALUE)
				columns.add(column);
		return columns;
	}

	/** Describes the open series for the TS Visualizer. */
	@Override
	public void setChartParams() throws TSServiceException {
		ASLSession session = getASLSession();
		org.cytato.portlets.user.timeseries.server.timeseries.TimeSeries ts = openTS(session);
		try {
			// The table is identified by the series id and named by its title; its fields come
			// from the current columns, so the chart sees the columns after any operations.
			TableDescr table = new TableDescr(ts.getId(), factory(session).getItem(ts.getId()).getTitle());
			table.addFields(TSUtil.convertToFieldDescr(getTSColumnConfigurations()));
			session.setAttribute(TABLE_DESCRIPTION_ATTRIBUTE, table);
		} catch (Exception e) {
			throw fail("Error setting the chart parameters", e);
		}
	}

	/** Saves the open series' settings for R and gives the RStudio address with them. */
	@Override
	public String setRParams() throws TSServiceException {
		ASLSession session = getASLSession();
		org.cytato.portlets.user.timeseries.server.timeseries.TimeSeries ts = openTS(session);
		try {
			CYTATOScope scope = CYTATOScope.getScope(session.getScope());
			String title = factory(session).getItem(ts.getId()).getTitle();
			List<String> fields = new ArrayList<String>();
			for (TSColumnConfig column : getTSColumnConfigurations())
				fields.add(column.getLabel());
			// RServlet keeps the user, series id, title and column labels. The returned address
			// carries the same data plus the base address and access information that ISUtil gives
			// for the scope.
			RServlet.saveTSInfo(session.getUsername(), ts.getId(), title, fields);
			RSettingUrlBuilder builder = new RSettingUrlBuilder();
			builder.setBaseUrl(ISUtil.getRStudioUrl(scope));
			builder.setUsername(session.getUsername());
			builder.setTableName(ts.getId());
			builder.setUserTableName(title);
			builder.setFields(fields);
			builder.setTimeSeriesAccessInformation(ISUtil.getTimeSeriesAccessInformation(scope));
			return builder.getUrl();
		} catch (Exception e) {
			throw fail("Error setting the R parameters", e);
		}
	}

	/** Makes a GIS layer group of the open series: one point per row, placed by the chosen columns. */
	@Override
	public GisViewerParameters startTransformation(TransformationType type, HashMap<TransformationColumnType, String> columns) throws TSServiceException {
		ASLSession session = getASLSession();
		org.cytato.portlets.user.timeseries.server.timeseries.TimeSeries ts = openTS(session);
		try {
			List<Map<String, String>> features = new ArrayList<Map<String, String>>();
			ArrayList<TSColumnConfig> configs = getTSColumnConfigurations();
			// Every row is read in one call, with limit 0 to Integer.MAX_VALUE and no order, and
			// the JSON is parsed as response.value.items; the whole series is held in memory.
			Map<?, ?> json = new org.codehaus.jackson.map.ObjectMapper().readValue(ts.getServiceCall().getAllDataAsJSon(new org.cytato.contentmanagement.timeseriesservice.stubs.types.Limit(0, Integer.MAX_VALUE), null), Map.class);
			for (Object row : (List<?>) ((Map<?, ?>) ((Map<?, ?>) json.get("response")).get("value")).get("items")) {
				Map<?, ?> values = (Map<?, ?>) row;
				Map<String, String> feature = new LinkedHashMap<String, String>();
				for (Map.Entry<TransformationColumnType, String> c : columns.entrySet())
					feature.put(c.getKey().name().toLowerCase(), String.valueOf(values.get(c.getValue())));
				for (TSColumnConfig config : configs)
					feature.put(config.getLabel(), String.valueOf(values.get(config.getId())));
				features.add(feature);
			}
			Map<String, List<Map<String, String>>> layers = new LinkedHashMap<String, List<Map<String, String>>>();
			// The group has a single layer named after the lower-cased type, for example
			// LATITUDE_LONGITUDE becomes "latitude_longitude".
			layers.put(type.name().toLowerCase(), features);
			String group = stubs.gis.LayerStore.createGroup("ts", layers);
			// The viewer gets the group id and the first layer of the group.
			return new GisViewerParameters(group, stubs.gis.LayerStore.getGroupLayers(group).get(0));
		} catch (Exception e) {
			throw fail("Error making the GIS layers", e);
		}
	}

	@Override
	public OperationStatusInfo getGISGroupCreationStatus(String layerName) throws TSServiceException {
		OperationStatusInfo status = new OperationStatusInfo(0);
		status.setTotalLenght(1);
		// There is no progress to follow here: the status is completed when the layer is in the
		// store, otherwise failed with the layer name.
		if (stubs.gis.LayerStore.hasLayer(layerName)) {
			status.setElaboratedLenght(1);
			status.setState(OperationStatus.COMPLETED);
		} else
			status.setFailed("No layer " + layerName);
		return status;
	}

	@Override
	public ArrayList<String> getGISLayers(String groupId) throws TSServiceException {
		try {
			return new ArrayList<String>(stubs.gis.LayerStore.getGroupLayers(groupId));
		} catch (Exception e) {
			throw fail("Error getting the GIS layers", e);
		}
	}

	/**
	 * The fishing effort map: a new column recorded, and a layer group of the series whose points are placed by the
	 * latitude and longitude columns (resolution, as "latitude,longitude"), valued by the fishing hours
	 * (endTimeFunction) and labelled by the message id (feature).
	 */
	@Override
	public GisViewerParameters startCalculatingFishingME(String startTimeFunction, String endTimeFunction, String feature, String resolution, String outDetector, String baseLayerStyle) throws TSServiceException {
		// First records an enrichment column with a null source, then builds the point layer. The
		// resolution "y,x" gives latitude column y and longitude column x; a resolution without a
		// comma throws ArrayIndexOutOfBoundsException at position[1].
		plain(TimeSeriesOperation.ENRICHMENT, OperationType.Enrichment, "Fishing monthly effort (" + resolution + ")", "Fishing effort", null);
		HashMap<TransformationColumnType, String> columns = new HashMap<TransformationColumnType, String>();
		String[] position = resolution.split(",");
		columns.put(TransformationColumnType.LATITUDE, position[0]);
		columns.put(TransformationColumnType.LONGITUDE, position[1]);
		columns.put(TransformationColumnType.VALUE, endTimeFunction);
		columns.put(TransformationColumnType.LABEL, feature);
		return startTransformation(TransformationType.LATITUDE_LONGITUDE, columns);
	}

	@Override
	public ArrayList<TimeSeriesOperation> getAllAppliedOperations() throws TSServiceException {
		try {
			// This reads the service history on every call rather than the list kept on the
			// session's series.
			return new ArrayList<TimeSeriesOperation>(TSUtil.getAllAppliedOperations(openTS(getASLSession()).getServiceCall().getHistory()));
		} catch (TSServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error getting the applied operations", e);
		}
	}
}
