/*
 * Serves the GWT client's curation RPC calls by turning each one into calls on remote curation,
 * time-series and code-list services, scoped by the current user's session. Most methods first
 * resolve the session through getASLSession, then either build a factory call for the session
 * scope (listing, opening, updating and removing curations, managing rules, starting time-series
 * creation) or take the Curation that openCuration stored in the session and act through its
 * service call. openCuration has to run before the per-curation methods, and closeCuration drops
 * that stored state. Column retyping starts a backend edit, polls its state until it reports Close
 * and then refreshes the cached column configurations. Backend failures are logged and rethrown as
 * CurationServiceException carrying only the original message.
 */
package org.cytato.portlets.user.timeseries.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletException;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.contentmanagement.timeseriesservice.calls.curation.CurationFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.calls.curation.CurationServiceCall;
import org.cytato.contentmanagement.timeseriesservice.calls.timeseries.TimeSeriesFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.calls.timeseries.TimeSeriesServiceCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.CreateTsResponse;
import org.cytato.contentmanagement.timeseriesservice.stubs.CurationItem;
import org.cytato.contentmanagement.timeseriesservice.stubs.ErrorPair;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.ColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.DataType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.FilterCondition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.GuessDimension;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.RuleItem;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Status;
import org.cytato.portlets.user.timeseries.client.curation.CurationStatus;
import org.cytato.portlets.user.timeseries.client.curation.history.CurationHistoryItem;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnType;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSDimensionColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.ValueType;
import org.cytato.portlets.user.timeseries.client.datagrid.window.ErrorEntry;
import org.cytato.portlets.user.timeseries.client.datagrid.window.GuessedCodeList;
import org.cytato.portlets.user.timeseries.client.rpc.CurationService;
import org.cytato.portlets.user.timeseries.client.rpc.CurationServiceException;
import org.cytato.portlets.user.timeseries.client.rule.GWTRule;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesCreationStatus;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.RangeConditionGroup;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCuration;
import org.cytato.portlets.user.timeseries.server.asl.ASLTimeSeriesExtension;
import org.cytato.portlets.user.timeseries.server.codelist.CodeListDataSource;
import org.cytato.portlets.user.timeseries.server.codelist.DataSourceFactory;
import org.cytato.portlets.user.timeseries.server.curation.Curation;
import org.cytato.portlets.user.timeseries.server.curation.CurationUtil;
import org.cytato.portlets.user.timeseries.server.curation.TimeSeriesCreationListener;
import org.cytato.portlets.user.timeseries.server.curation.TimeSeriesManager;
import org.cytato.portlets.user.timeseries.server.curation.TimeSeriesUnderCreation;
import org.cytato.portlets.user.timeseries.server.timeseries.TSUtil;
import org.cytato.portlets.user.timeseries.server.timeseries.filter.PortletToServiceFilterConverter;
import org.cytato.portlets.user.timeseries.server.util.CollectionUtil;
import org.cytato.portlets.user.timeseries.server.util.SessionUtil;

/**
 * The server side implementation of the RPC service.
 */
public class CurationServiceImpl extends RemoteServiceServlet implements
		CurationService {

	private static final long serialVersionUID = -5310926960827056842L;

	/**
	 * One static logger shared by every servlet instance and request thread; the static block
	 * below sets its level.
	 */
	protected static Logger logger = Logger.getLogger("CurationService");

	/**
	 * Fixed values passed as the publisher and type of every time series that
	 * startCreatingTimeSeries creates; updateCuration takes its own publisher parameter, which
	 * shadows this field inside that method.
	 */
	protected static final String publisher = "Example Data Publisher";
	protected static final String type = "dataset";

	static {
		// Setting the level on this logger makes it emit every level, overriding the level it
		// would otherwise inherit from the log4j configuration.
		logger.setLevel(Level.ALL);
	}
	
	/**
	 * Works only inside an RPC call, since getThreadLocalRequest returns the HTTP request being
	 * served on the current thread. Any failure is logged and rethrown with a "user session"
	 * message prefix, so every method that starts here fails before touching a backend when the
	 * session cannot be resolved.
	 */
	protected ASLSession getASLSession() throws CurationServiceException {
		try {
			return SessionUtil.getASLSession(getThreadLocalRequest()
					.getSession());
		} catch (Exception e) {
			logger.error("Error occured getting the ASLSession", e);
			throw new CurationServiceException(
					"Error occured getting the user session: " + e.getMessage());
		}
	}

	/**
	 * Init the reference data.
	 */
	@Override
	public void init() throws ServletException {
		// The data-source factory is built on a separate thread, so servlet startup returns
		// without waiting for it; errors there are only logged and do not stop the servlet from
		// starting.
		Thread rdInit = new Thread() {
			public void run() {
				try {
					// init the DerbyReferenceDataSource
					DataSourceFactory.getInstance();
				} catch (Exception e) {
					logger.error(
							"Error during DerbyReferenceDataSource initialization",
							e);
				}
			};
		};
		// Starts the thread; nothing joins it, so the first requests may arrive while the factory
		// is still initializing.
		rdInit.start();
	}

	/**
	 * List the Curations owned by the user.
	 * 
	 * @return the Curations
	 */
	@Override
	public ArrayList<GWTCuration> listCurations()
			throws CurationServiceException {
		// Uses the factory for the session scope to fetch the curation entries of the session's
		// user name, then converts them to client objects.
		logger.debug("listCurations");

		ASLSession session = getASLSession();

		CurationFactoryCall cCall;
		try {
			// Failing to create the factory is logged separately from failing to fetch the
			// entries, but both reach the client as a CurationServiceException with the underlying
			// message.
			cCall = ASLTimeSeriesExtension
					.getCurationFactory(CYTATOScope.getScope(session.getScope()));
			logger.trace("Created CurationFactory");
		} catch (Exception e) {
			logger.error("Error creating CurationFactory", e);
			throw new CurationServiceException(e.getMessage());
		}

		try {
			CurationItem[] crs = cCall.getCurationEntries(session.getUsername());
			ArrayList<GWTCuration> curations = CurationUtil
					.convertCurations(crs);
			// This loop only logs each converted curation at trace level; the list is returned
			// unchanged.
			for (GWTCuration curation : curations) {
				logger.trace("CR: " + curation);
			}

			return curations;

		} catch (Exception e) {
			logger.error("Error getting Curations", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	/**
	 * List the code lists available in the session scope.
	 * 
	 * @return the code lists
	 */
	@Override
	public ArrayList<CodeList> listCodeList() throws CurationServiceException {
		logger.debug("listCodeList");
		ASLSession session = getASLSession();
		try {
			// The code lists come from the data source registered for the session scope; they are
			// copied into a new ArrayList because that is the type the RPC method returns.
			CodeListDataSource dataSource = DataSourceFactory.getInstance()
					.getDataSource(CYTATOScope.getScope(session.getScope()));
			return new ArrayList<CodeList>(dataSource.listCodeList());
		} catch (Exception e) {
			logger.error("Error getting the dimension list", e);
			throw new CurationServiceException(
					"Error getting the dimension list: " + e.getMessage());
		}
	}

	/**
	 * Open the Curation with the given id.
	 * 
	 * @param curationId
	 *            the id of the Curation to be opened
	 * @return the status of the opened curation
	 */
	@Override
	public CurationStatus openCuration(String curationId)
			throws CurationServiceException {

		// Opening takes four backend steps, each wrapped on its own so the log shows which one
		// failed: create the factory, open the curation to get its endpoint, bind a service call
		// to that endpoint, then read its size and edit state.
		logger.debug("openCuration curationId: " + curationId);

		ASLSession session = getASLSession();

		CurationFactoryCall fCall;
		try {
			fCall = ASLTimeSeriesExtension
					.getCurationFactory(CYTATOScope.getScope(session.getScope()));
		} catch (Exception e) {
			logger.error("Error creating CurationFactory", e);
			throw new CurationServiceException(e.getMessage());
		}

		EndpointReferenceType epr;
		try {
			// The endpoint reference returned by open identifies the service instance through
			// which all later per-curation calls go.
			epr = fCall.open(curationId);
			logger.trace("EPR: " + epr);
		} catch (Exception e) {
			logger.error("Error creating opening Curation", e);
			throw new CurationServiceException(e.getMessage());
		}

		CurationServiceCall csc;
		try {

			// The service call binds the endpoint, the session scope and the shared security
			// manager; it is stored in the Curation and reused by every later per-curation method
			// in this session.
			csc = new CurationServiceCall(epr, CYTATOScope.getScope(session
					.getScope()),ASLTimeSeriesExtension.getSecurityManager());
		} catch (Exception e) {
			logger.error("Error creating Curation Service Call", e);
			throw new CurationServiceException(e.getMessage());
		}
		long size;
		try {
			// The element count becomes the size of the Curation built below.
			size = csc.getElementCount();
		} catch (Exception e) {
			logger.error("Error getting Curation size", e);
			throw new CurationServiceException(e.getMessage());
		}

		boolean inErrorEdit;
		try {
			// The backend may already be in edit mode for this curation when it is opened; in that
			// case the column under edit is loaded so the returned status reflects it.
			inErrorEdit = csc.isInEditMode();
		} catch (Exception e) {
			logger.error("Error getting isInEditMode", e);
			throw new CurationServiceException(e.getMessage());
		}

		Curation cr = new Curation(curationId, size, csc);
		if (inErrorEdit) {
			logger.trace("Curation in edit mode loading column under edit");
			updateColumnUnderEdit(cr);
		} else {
			logger.trace("Curation not in error mode");
		}
		// Replaces any curation opened earlier in this session; later methods find this one
		// through SessionUtil.getOpenCuration.
		SessionUtil.setOpenCuration(session, cr);

		return cr.getStatus();
	}

	/**
	 * Asks the backend which column is in edit mode, converts it to a client column config and
	 * marks the curation as under error edit with it. openCuration, setCurationErrorEditMode and
	 * applyRules call it once the backend is in edit mode; any failure is wrapped as
	 * CurationServiceException.
	 */
	protected void updateColumnUnderEdit(Curation curation)
			throws CurationServiceException {
		try {
			CurationServiceCall csc = curation.getServiceCall();
			ColumnDefinition columnInEditMode = csc.getColumnInEditMode();
			TSColumnConfig columnConfig = TSUtil
					.convertToTSColumnConfig(columnInEditMode);
			logger.trace("Column under edit: "+columnConfig);
			curation.setUnderErrorEditMode(columnConfig);
		} catch (Exception e) {
			logger.error("Error getting the column under editing", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	/**
	 * Unlike getCurationColumnConfigurations, this method throws when no curation is open instead
	 * of returning an empty result.
	 */
	@Override
	public CurationStatus getOpenCurationStatus()
			throws CurationServiceException {
		logger.debug("getOpenCurationStatus");
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		if (curation == null) {
			logger.error("Not Curation open");
			throw new CurationServiceException("No curation open");
		}
		CurationStatus status = curation.getStatus();
		logger.trace("status: "+status);
		return status;
	}

	@Override
	public ArrayList<TSColumnConfig> getCurationColumnConfigurations()
			throws CurationServiceException {
		logger.debug("getCurationColumnConfigurations");
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		if (curation == null) {
			logger.error("Not Curation open");
			// With no open curation the client gets an empty list rather than an error.
			return CollectionUtil.emptyArrayList();
		}
		// The cache is rebuilt from the backend on every call, so the result reflects changes made
		// since the last call.
		updateColumnConfig(curation);
		// The values are copied in the map's insertion order, which is the order in which the
		// backend returned the dimensions.
		return new ArrayList<TSColumnConfig>(curation.getColumnConfigs()
				.values());
	}

	/**
	 * Rebuilds the curation's column-config cache from the backend's current dimensions. The cache
	 * is swapped for a new empty LinkedHashMap before the fetch, so if the fetch or a conversion
	 * fails, the cache holds no columns, or only those converted before the failure, rather than
	 * the old set.
	 */
	protected void updateColumnConfig(Curation curation)
			throws CurationServiceException {
		curation.setColumnConfigs(new LinkedHashMap<String, TSColumnConfig>());
		
		ColumnDefinition[] columns;
		try {
			columns = curation.getServiceCall().getDimensions();
		} catch (Exception e) {
			logger.error("Error getting Curation ColumnDefinitions", e);
			throw new CurationServiceException(e.getMessage());
		}

		// A single column that cannot be converted aborts the whole refresh with an exception; the
		// columns after it are not added.
		for (ColumnDefinition column : columns) {
			try {
			
				logger.trace("column: "+column.getLabel()+" type: "+column.getColumnType().getValue()+" id: "+column.getId());
				
				TSColumnConfig columnConfig = TSUtil
						.convertToTSColumnConfig(column);
				curation.addColumnConfig(columnConfig);
			} catch (Exception e) {
				logger.error("Error converting column definition", e);
				throw new CurationServiceException(e.getMessage());
			}
		}
		
	}

	/**
	 * An UNDEFINED column only needs one backend call and a refresh. The other kinds start a
	 * backend edit, wait until the edit state is Close, save the column definition and refresh the
	 * cache. The finally block puts the curation back into read-only mode on success and on
	 * failure alike.
	 */
	@Override
	public void saveCurationColumnConfiguration(TSColumnConfig config)
			throws CurationServiceException {
		logger.debug("setCurationColumnConfiguration config: " + config);
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);

		long startTime = System.currentTimeMillis();

		try {
			// UNDEFINED skips the edit phase and the polling completely.
			if (config.getColumnType() == TSColumnType.UNDEFINED) {

				curation.getServiceCall().setColumnAsUndefined(config.getId());
				//Updating column definitions
				updateColumnConfig(curation);

			} else {// DIMENSION, VALUE, ATTRIBUTE
				switch (config.getColumnType()) {
				case DIMENSION:
					// A DIMENSION config must be a TSDimensionColumn; any other class fails the
					// cast, and the catch below turns that into a CurationServiceException. The
					// key family id and the key id are what editDimension takes to link the field
					// to the code list.
					TSDimensionColumn dimensionColumn = (TSDimensionColumn) config;
					// initialize the edit mode
					logger.trace("Setting in edit mode");
					curation.getServiceCall().editDimension(dimensionColumn.getKeyFamilyId(), config.getId(), dimensionColumn.getkey().getId());
					break;
				case VALUE:
					// For VALUE and ATTRIBUTE the client field type is converted to the service
					// DataType, the column role is set, and editColumn then starts the backend
					// edit with that type.
					DataType type = TSUtil.convertFieldType(config.getType());
					logger.trace("Type: " + type.getValue());
					curation.getServiceCall().setColumnAsValue(config.getId());
					curation.getServiceCall().editColumn(config.getId(), type);
					break;
				case ATTRIBUTE:
					type = TSUtil.convertFieldType(config.getType());
					logger.trace("Type: " + type.getValue());
					curation.getServiceCall().setColumnAsAttribute(
							config.getId());
					curation.getServiceCall().editColumn(config.getId(), type);
					break;
				}

				// Polls getInitializeEditingState once a second and ends only when the state is
				// Close or Error. Error throws at once, and the catch below wraps that exception
				// again, so the client sees the message "Time Series Service error".
				boolean terminated = false;
				logger.trace("Starting waiting for curation in edit mode");
				while (!terminated) {
					Status curationState = curation.getServiceCall()
							.getInitializeEditingState();
					// Close is the only state that counts as having entered edit mode; any other
					// non-Error state means waiting one more round.
					terminated = curationState == Status.Close;
					if (curationState == Status.Error) {
						logger.error("Error setting in edit mode");
						throw new CurationServiceException(
								"Time Series Service error");
					}
					if (!terminated) {
						// The sleep is skipped on the round that sees Close, so the save follows
						// without delay.
						Thread.sleep(1000);
					}
				}
				logger.trace("Entered in edit mode");

				// save
				curation.getServiceCall().saveColumnDefinition();
				
				//Updating column definitions
				updateColumnConfig(curation);
				
				// Measured from the start of the method, so it covers the edit start, the polling,
				// the save and the refresh.
				long totalTime = System.currentTimeMillis() - startTime;
				logger.trace("Tot time: " + totalTime);
			}

		} catch (Exception e) {
			logger.error("Error saving the new column definition", e);
			throw new CurationServiceException(e.getMessage());
		} finally {
			// Runs after every outcome, including the UNDEFINED path and any exception.
			curation.setReadOnlyMode();
		}
	}

	/**
	 * The curation is set to read-only before the backend call, so it stays read-only even if
	 * setLabel fails; the column cache is refreshed so the new label shows up in the next
	 * getCurationColumnConfigurations.
	 */
	@Override
	public void saveColumnLabel(String fieldId, String newLabel)
			throws CurationServiceException {
		logger.debug("saveColumnLabel fieldId: " + fieldId + " newLabel: "
				+ newLabel);
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		curation.setReadOnlyMode();
		try {
			curation.getServiceCall().setLabel(fieldId, newLabel);
			
			//Updating column definitions
			updateColumnConfig(curation);
			
		} catch (Exception e) {
			logger.error("Error setting the new label", e);
			throw new CurationServiceException(e.getMessage());
		}

	}

	/**
	 * Dry-runs a column configuration without changing anything. DIMENSION is delegated to
	 * checkCodeList; VALUE and ATTRIBUTE return the backend's checkForTypeChange result; UNDEFINED
	 * returns 0 and any other type returns -1 without calling a backend.
	 */
	@Override
	public long checkColumnConfig(TSColumnConfig config)
			throws CurationServiceException {
		logger.debug("checkColumnConfig config: " + config);
		switch (config.getColumnType()) {
		case DIMENSION:
			TSDimensionColumn dimensionColumn = (TSDimensionColumn) config;
			String dimensionId = dimensionColumn.getKeyFamilyId();
			String keyId = dimensionColumn.getkey().getId();
			String fieldId = config.getId();
			// The config's key family id becomes dimensionId and its key id becomes keyName, the
			// same values saveCurationColumnConfiguration passes to editDimension.
			return checkCodeList(fieldId,dimensionId, keyId);
		case VALUE:
		case ATTRIBUTE:
			// The session is resolved only in this branch; the DIMENSION branch resolves it
			// through checkCodeList and the UNDEFINED and default branches never touch it.
			ASLSession session = getASLSession();
			Curation curation = SessionUtil.getOpenCuration(session);
			try {
				DataType type = TSUtil.convertFieldType(config
						.getType());
				logger.trace("Type: " + type.getValue());
				return curation.getServiceCall().checkForTypeChange(
						config.getId(), type);
			} catch (Exception e) {
				logger.error("Error checking the column config", e);
				throw new CurationServiceException(e.getMessage());
			}
		case UNDEFINED:
			return 0;
		default:
			return -1;
		}
	}

	/**
	 * The client arguments are passed to checkForDimension in a different order: dimension id
	 * first, then field id, then key name.
	 */
	@Override
	public long checkCodeList(String fieldId, String dimensionId, String keyName)
			throws CurationServiceException {
		logger.debug("checkColumnConfig fieldId: "+fieldId+" dimensionId: " + dimensionId + " keyName: " + keyName);
		
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		try {
			logger.trace("calling checkForDimension dimensionId: "+dimensionId+" fieldId: "+fieldId+" keyName: "+keyName );
			return curation.getServiceCall().checkForDimension(dimensionId, fieldId, keyName);
		} catch (Exception e) {
			logger.error("Error checking the column config", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	/**
	 * Read-only mode is set before closeEdit, so the local curation leaves edit mode even when the
	 * backend call fails.
	 */
	@Override
	public void cancelErrorEdit() throws CurationServiceException {
		logger.debug("cancelErrorEdit");
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		curation.setReadOnlyMode();
		try {
			curation.getServiceCall().closeEdit();
		} catch (Exception e) {
			logger.error("Error closing the cancel mode", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	/**
	 * Returns the backend's error count for the open curation as is.
	 */
	@Override
	public long getErrorsCount() throws CurationServiceException {
		logger.debug("getErrorsCount");
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		try {
			long errors = curation.getServiceCall().getErrorCount();
			logger.trace("errors: "+errors);
			return errors;
		} catch (Exception e) {
			logger.error("Error getting the number of errors", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	/**
	 * Unlike cancelErrorEdit, read-only mode is set only after saveColumnDefinition succeeds; if
	 * the save throws, the local edit state is left as it was.
	 */
	@Override
	public void saveEdit() throws CurationServiceException {
		logger.debug("saveEdit");
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		try {
			curation.getServiceCall().saveColumnDefinition();
			curation.setReadOnlyMode();
		} catch (Exception e) {
			logger.error("Error closing editing", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	/**
	 * Each field of the map is sent as a separate modifyEntryByValue call for the same row. A
	 * non-numeric rowId fails on the first entry before any change, whereas a backend failure part
	 * way leaves the entries sent before it already applied. An empty map makes no backend call.
	 */
	@Override
	public void updateRowValues(String rowId,
			HashMap<String, String> newValues)
			throws CurationServiceException {
		logger.debug("updateRowValues rowId: " + rowId + " #values: "
				+ newValues.entrySet().size());
		// The trace listing is guarded by isTraceEnabled so the map is not walked when trace
		// output is off.
		if (logger.isTraceEnabled()) {
			logger.trace("Replaces:");
			for (Map.Entry<String, String> entry : newValues.entrySet()) {
				logger.trace("fieldId: " + entry.getKey() + " value: "
						+ entry.getValue());
			}
		}
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		// rowId is parsed again for every entry; for example, "42" becomes the long 42 for each
		// field in the map.
		for (Map.Entry<String, String> fiedValue : newValues.entrySet()) {
			try {
				curation.getServiceCall().modifyEntryByValue(
						fiedValue.getKey(), fiedValue.getValue(),
						Long.parseLong(rowId));
			} catch (NumberFormatException e) {
				logger.error("Error converting row Id", e);
				throw new CurationServiceException(e.getMessage());
			} catch (Exception e) {
				logger.error("Error updating data", e);
				throw new CurationServiceException(e.getMessage());
			}
		}

	}
	
	/**
	 * Same sequence as updateRowValues, except that each value is sent as an id through
	 * modifyEntryById instead of as a raw value.
	 */
	@Override
	public void updateRowIds(String rowId,
			HashMap<String, String> newIds)
			throws CurationServiceException {
		logger.debug("updateRowIds rowId: " + rowId + " #idss: "
				+ newIds.entrySet().size());
		if (logger.isTraceEnabled()) {
			logger.trace("Replaces:");
			for (Map.Entry<String, String> entry : newIds.entrySet()) {
				logger.trace("fieldId: " + entry.getKey() + " id: "
						+ entry.getValue());
			}
		}
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		// The rules of updateRowValues apply here too: the row id is parsed for each entry, and a
		// failure stops the loop after the earlier entries have been sent.
		for (Map.Entry<String, String> fiedValue : newIds.entrySet()) {
			try {
				curation.getServiceCall().modifyEntryById(
						fiedValue.getKey(), fiedValue.getValue(),
						Long.parseLong(rowId));
			} catch (NumberFormatException e) {
				logger.error("Error converting row Id", e);
				throw new CurationServiceException(e.getMessage());
			} catch (Exception e) {
				logger.error("Error updating data", e);
				throw new CurationServiceException(e.getMessage());
			}
		}

	}

	/**
	 * Set the Curation as error edit
	 * 
	 * @param config
	 * @throws CurationServiceException
	 */
	@Override
	public void setCurationErrorEditMode(TSColumnConfig config)
			throws CurationServiceException {
		logger.debug("setCurationErrorEditMode config: " + config);
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		// UNDEFINED is rejected before any backend call, and the column under edit is not loaded.
		if (config.getColumnType() == TSColumnType.UNDEFINED) {

			throw new CurationServiceException(
					"Wrong column configuration type "
							+ config.getColumnType());

		} else {// DIMENSION, VALUE, ATTRIBUTE
			logger.trace("Setting in edit mode");
			try {
				switch (config.getColumnType()) {
				case DIMENSION:
					
					TSDimensionColumn dimensionColumn = (TSDimensionColumn) config;
					// initialize the edit mode
					
					logger.trace("calling edit FamilyId: "+dimensionColumn.getKeyFamilyId()+" field Id: "+ config.getId()+" key: "+dimensionColumn.getkey().getId().toLowerCase());
					// The same editDimension call as in saveCurationColumnConfiguration; the
					// lower-cased key id above is used only in the log message.
					curation.getServiceCall().editDimension(dimensionColumn.getKeyFamilyId(), config.getId(),dimensionColumn.getkey().getId());
					break;
				case VALUE:
					DataType type = TSUtil.convertFieldType(config.getType());
					logger.trace("Type: " + type.getValue());
					curation.getServiceCall()
							.setColumnAsValue(config.getId());
					curation.getServiceCall().editColumn(config.getId(), type);
					break;
				case ATTRIBUTE:
					type = TSUtil.convertFieldType(config.getType());
					logger.trace("Type: " + type.getValue());
					curation.getServiceCall().setColumnAsAttribute(
							config.getId());
					curation.getServiceCall().editColumn(config.getId(), type);
					break;
				}

				// Same polling rule as in saveCurationColumnConfiguration, but with two seconds
				// between polls.
				boolean terminated = false;
				// Counts polling rounds, including the round that sees Close. For example, if
				// Close arrives on the third poll, the loop has slept twice (about four seconds)
				// and the value logged is 3.
				long seconds = 0;
				logger.trace("Starting waiting for curation in edit mode");
				while (!terminated) {
					Status curationState = curation.getServiceCall()
							.getInitializeEditingState();
					logger.trace("curationState: "+curationState+" seconds: "+seconds);
					terminated = curationState == Status.Close;
					// Error throws at once; the catch below logs it and wraps it again as
					// CurationServiceException.
					if (curationState.equals(Status.Error)) {
						logger.error("Error setting in error mode");
						throw new CurationServiceException(
								"Time Series Service error");
					}
					if (!terminated) {
						Thread.sleep(2000);
					}
					seconds += 1;
				}

				logger.trace("Entered in edit mode " + seconds);

			} catch (Exception e) {
				logger.error("Error setting Curation in error edit mode", e);
				throw new CurationServiceException(e.getMessage());
			}
		}
		// Reached only after the backend reports Close; records which column is now under error
		// edit in the session's curation.
		updateColumnUnderEdit(curation);
	}

	/**
	 * Changes only a flag on the session's curation; the backend is not called.
	 */
	@Override
	public void setViewOnlyErrors(boolean onlyErrors)
			throws CurationServiceException {
		logger.debug("setViewOnlyErrors onlyErrors: " + onlyErrors);
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		curation.setShowOnlyErrors(onlyErrors);
	}

	/**
	 * Passes the request straight to the backend for the whole open curation; the local column
	 * cache is not refreshed.
	 */
	@Override
	public void removeAllErrors() throws CurationServiceException {
		logger.debug("removeAllErrors");
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		try {
			curation.getServiceCall().removeAllErrors();
		} catch (Exception e) {
			logger.error("Error removing all errors", e);
			throw new CurationServiceException(e.getMessage());
		}

	}

	/**
	 * Replaces every entry of the column that has oldValue; note the backend argument order is old
	 * value, new value, then field id.
	 */
	@Override
	public void replaceValue(String fieldId, String oldValue, String newValue)
			throws CurationServiceException {
		logger.debug("replaceValue fieldId: " + fieldId + " oldValue: "
				+ oldValue + " newValue: " + newValue);
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		try {
			curation.getServiceCall()
					.replaceEntryValue(oldValue, newValue, fieldId);
		} catch (Exception e) {
			logger.error("Error replacing values", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	/**
	 * Assigns the given id to the column's entries that have oldValue, with the backend taking old
	 * value, id, then field id. Both catch branches give the client the same kind of exception.
	 */
	@Override
	public void assignIdToEntryWithValue(String fieldId, String oldValue,
			String id) throws CurationServiceException {
		logger.debug("assignIdToEntryWithValue fieldId: " + fieldId
				+ " oldValue: " + oldValue + " id: " + id);
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		try {
			curation.getServiceCall().replaceEntryValueWithId(oldValue, id,
					fieldId);
		} catch (NumberFormatException e) {
			logger.error("Error converting row Id", e);
			throw new CurationServiceException(e.getMessage());
		} catch (Exception e) {
			logger.error("Error replacing values", e);
			throw new CurationServiceException(e.getMessage());
		}

	}

	/**
	 * The local column cache is not updated here; the next getCurationColumnConfigurations
	 * rebuilds it from the backend.
	 */
	@Override
	public void removeColumn(String fieldId) throws CurationServiceException {
		logger.debug("removeColumn fieldId: " + fieldId);
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		try {
			curation.getServiceCall().removeColumn(fieldId);
		} catch (Exception e) {
			logger.error("Error removing column", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	/**
	 * Reads one curation entry of the session's user through the scope factory, without touching
	 * the session's open curation. The factory is obtained outside the try block, so only failures
	 * of the lookup and of the conversion are logged and wrapped here.
	 */
	@Override
	public GWTCuration getCuration(String curationId)
			throws CurationServiceException {
		logger.debug("getCuration curationId: " + curationId);
		ASLSession session = getASLSession();
		CurationFactoryCall factoryCall = ASLTimeSeriesExtension
				.getCurationFactory(CYTATOScope.getScope(session.getScope()));
		try {
			CurationItem item = factoryCall.getCurationItem(
					session.getUsername(), curationId);
			return CurationUtil.convertCuration(item);
		} catch (Exception e) {
			logger.error("Error retrieving the curation item", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	@Override
	public ArrayList<GuessedCodeList> guessCodeList(String columnId,
			int precision) throws CurationServiceException {
		logger.debug("guessCodeList columnId: " + columnId + " precision: "+precision);
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);

		// The backend call and the conversion have separate try blocks so the log shows which one
		// failed.
		GuessDimension[] dimensions;
		try {
			dimensions = curation.getServiceCall().guessDimension(columnId);
			logger.trace("returned #codelist " + dimensions.length);
		} catch (Exception e1) {
			logger.error("Error creating getting all dimensions", e1);
			throw new CurationServiceException(e1.getMessage());
		}

		try {
			ArrayList<GuessedCodeList> guessedDimensions = TSUtil
					.convertGuessedDimensions(dimensions);

			// The guessed code lists are logged one by one only when trace is enabled; the list is
			// returned unchanged.
			if (logger.isTraceEnabled()) {
				logger.trace("Guessed codelist:");
				for (GuessedCodeList guessDimension : guessedDimensions) {
					logger.trace(guessDimension);
				}
			}

			return guessedDimensions;
		} catch (Exception e2) {
			logger.error("Error converting the guessed dimensions", e2);
			throw new CurationServiceException(e2.getMessage());
		}

	}

	/**
	 * Only clears the session's reference to the open curation; the backend is not called.
	 */
	@Override
	public void closeCuration() throws CurationServiceException {
		logger.debug("closeCuration");
		ASLSession session = getASLSession();
		SessionUtil.setOpenCuration(session, null);
	}

	/**
	 * Gets the TS creation state.
	 * 
	 * @param tsId
	 *            the ts id
	 * @return the TS creation state
	 * @throws CurationServiceException
	 *             the curation service exception
	 */
	@Override
	public TimeSeriesCreationStatus getTSCreationState(String tsId)
			throws CurationServiceException {
		// Reads the status from the session's TimeSeriesManager, where startCreatingTimeSeries
		// registered it under the same id; an id that was never registered surfaces through the
		// manager's own behaviour, wrapped here as CurationServiceException.
		logger.debug("getTSCreationState tsId: " + tsId);
		TimeSeriesManager tsManager = getTimeSeriesManager();
		try {
			return tsManager
					.getTimeSeriesCreationStatus(tsId);
		} catch (Exception e) {
			logger.error("Error getting TS creation status", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	/**
	 * Asks the scope's time-series factory to create a series from the curation, then follows its
	 * progress on a listener thread. The returned id is the key the client later passes to
	 * getTSCreationState.
	 */
	@Override
	public String startCreatingTimeSeries(String curationId,
			long curationLines, String title, String description, String rights)
			throws CurationServiceException {
		logger.debug("startCreatingTimeSeries curationId: " + curationId
				+ " title: " + title + " description: " + description
				+ " rights: " + rights);

		ASLSession session = getASLSession();

		TimeSeriesFactoryCall fCall;
		try {
			fCall = ASLTimeSeriesExtension
					.getTimeSeriesFactory(CYTATOScope.getScope(session.getScope()));
		} catch (Exception e) {
			logger.error("Error getting the TS factory", e);
			throw new CurationServiceException(e.getMessage());
		}

		CreateTsResponse response;
		try {
			// The caller's title, description and rights are sent together with the fixed
			// publisher and type fields and the session's user name.
			response = fCall.create(title, description, session.getUsername(),
					publisher, rights, type, curationId);
		} catch (Exception e) {
			logger.error("Error starting TS creation", e);
			throw new CurationServiceException(e.getMessage());
		}
		try {
			String timeseriesId = response.getTimeSeriesId();
			EndpointReferenceType epr = response.getEndpointReference();
			// start the listener

			TimeSeriesCreationStatus status = new TimeSeriesCreationStatus(
					curationLines);

			// The service call is bound to the endpoint of the new time series, with the user
			// name, the session scope and the shared security manager.
			TimeSeriesServiceCall tssc = new TimeSeriesServiceCall(
					session.getUsername(), epr, CYTATOScope.getScope(session
							.getScope()),ASLTimeSeriesExtension.getSecurityManager());

			// The listener gets the status object built above, so its updates are the ones
			// getTSCreationState later returns.
			TimeSeriesCreationListener listener = new TimeSeriesCreationListener(
					session, tssc, status, title, true);
			
			Thread thListener = new Thread(listener);
			
			// The thread is started before the series is registered with the manager; since the
			// same status object is handed to both, progress recorded before registration is still
			// visible afterwards.
			thListener.start();

			TimeSeriesUnderCreation tsUnderCreation = new TimeSeriesUnderCreation(
					timeseriesId, status, listener);

			TimeSeriesManager tsManager = getTimeSeriesManager();
			
			// Registers the creation under the backend's time-series id in the session's manager,
			// tying it to this user's session.
			tsManager
					.addTimeSeriesCreation(timeseriesId, tsUnderCreation);

			return timeseriesId;
		} catch (Exception e) {
			logger.error("Error creating TimeSeries", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	/**
	 * Each call resolves the session again and returns the TimeSeriesManager stored in it, so
	 * creations are tracked per user session.
	 */
	protected TimeSeriesManager getTimeSeriesManager() throws CurationServiceException {
		ASLSession session = getASLSession();
		return SessionUtil.getTimeSeriesManager(session);
	}

	/**
	 * Removes the curation.
	 * 
	 * @param curationId
	 *            the curation id
	 * @throws CurationServiceException
	 *             the curation service exception
	 */
	@Override
	public void removeCuration(String curationId)
			throws CurationServiceException {
		// Removal goes through the scope factory by id alone; the user name is not passed.
		logger.debug("removeCuration curationId: " + curationId);
		ASLSession session = getASLSession();
		CurationFactoryCall factoryCall = ASLTimeSeriesExtension
				.getCurationFactory(CYTATOScope.getScope(session.getScope()));
		try {
			factoryCall.removeCuration(curationId);
		} catch (Exception e) {
			logger.error("Error removing curation", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	@Override
	public ArrayList<CurationHistoryItem> getHistory()
			throws CurationServiceException {
		logger.debug("getHistory()");
		return new ArrayList<CurationHistoryItem>();
	}

	/**
	 * A null answer from the backend becomes an empty list; otherwise each distinct error value is
	 * paired with its number of occurrences.
	 */
	@Override
	public ArrayList<ErrorEntry> getErrors() throws CurationServiceException {
		logger.debug("getErrors()");
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		try {
			ErrorPair[] errors = curation.getServiceCall().getDistinctErrors();
			if(errors==null){
				return CollectionUtil.emptyArrayList();
			}
			ArrayList<ErrorEntry> entries = new ArrayList<ErrorEntry>();
			for (ErrorPair error : errors) {
				entries.add(new ErrorEntry(error.getValue(), error.getOccurences()));
			}
			return entries;
		} catch (Exception e) {
			logger.error("Error getting distinct errors", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	/**
	 * Rules come from the scope factory without the user name, in the order convertRules returns
	 * them.
	 */
	@Override
	public ArrayList<GWTRule> listRules() throws CurationServiceException {
		logger.debug("listRules");

		ASLSession session = getASLSession();

		CurationFactoryCall cCall;
		try {
			cCall = ASLTimeSeriesExtension
					.getCurationFactory(CYTATOScope.getScope(session.getScope()));
			logger.trace("Created CurationFactory");
		} catch (Exception e) {
			logger.error("Error creating CurationFactory", e);
			throw new CurationServiceException(e.getMessage());
		}

		try {
			ArrayList<GWTRule> rules = CurationUtil.convertRules(cCall
					.getRules());
			for (GWTRule rule : rules) {
				logger.trace("Rule: " + rule);
			}
			return rules;
		} catch (Exception e) {
			logger.error("Error getting Rules", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	/**
	 * Add a new rule.
	 * 
	 * @param name
	 * @param description
	 * @param formula
	 * @param valueType
	 * @param condition
	 * @throws CurationServiceException
	 */
	@Override
	public void addNewRule(String name, String description, String formula,
			ValueType valueType,RangeConditionGroup condition) throws CurationServiceException {
		// The range condition is converted into a service filter under the literal field name
		// "FIELD", and the value type into a service DataType, before the rule is saved through
		// the scope factory.
		logger.debug("addNewRule name: " + name + " description: "
				+ description + " formula: " + formula + " valueType: "
				+ valueType+" condition: "+condition);

		ASLSession session = getASLSession();

		CurationFactoryCall cCall;
		try {
			cCall = ASLTimeSeriesExtension
					.getCurationFactory(CYTATOScope.getScope(session.getScope()));
			logger.trace("Created CurationFactory");
		} catch (Exception e) {
			logger.error("Error creating CurationFactory", e);
			throw new CurationServiceException(e.getMessage());
		}

		try {
			DataType type = TSUtil.convertFieldType(valueType);
			FilterCondition filterCondition= PortletToServiceFilterConverter.convertRangeConditionGroup("FIELD", condition);
			cCall.saveRule(name, description, filterCondition, type);
		} catch (Exception e) {
			logger.error("Error getting adding the new rule", e);
			throw new CurationServiceException(e.getMessage());
		}

	}

	/**
	 * Remove the rule from the rule collection.
	 * 
	 * @param ruleId the id of the rule.
	 * @throws CurationServiceException
	 */
	@Override
	public void removeRule(String ruleId) throws CurationServiceException {
		// Removal goes through the scope factory by rule id only.
		logger.debug("removeRule ruleId: " + ruleId);

		ASLSession session = getASLSession();

		CurationFactoryCall cCall;
		try {
			cCall = ASLTimeSeriesExtension
					.getCurationFactory(CYTATOScope.getScope(session.getScope()));
			logger.trace("Created CurationFactory");
		} catch (Exception e) {
			logger.error("Error creating CurationFactory", e);
			throw new CurationServiceException(e.getMessage());
		}

		try {
			cCall.removeRule(ruleId);
		} catch (Exception e) {
			logger.error("Error removing Rule", e);
			throw new CurationServiceException(e.getMessage());
		}

	}

	/**
	 * Fills the curation's rule cache before returning the applied rules: first with the rules
	 * applicable to the column, then with the applied ones. applyRules and checkWrongValues
	 * resolve the client's GWTRule objects against this cache, so one of the rule-listing methods
	 * has to run for a column before those calls.
	 */
	@Override
	public ArrayList<GWTRule> getAppliedRules(String columnId)
			throws CurationServiceException {
		logger.debug("getAppliedRules columnId: " + columnId);

		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);

		try {
			//Caching the last available rules
			curation.saveRules(curation.getServiceCall().getApplyableRules(columnId));
			
			RuleItem[] appliedRules = curation.getServiceCall().getApplyedRules(columnId);
			//Caching the applied rules. Adding them to the cached in case of new possible rules.
			curation.addRules(appliedRules);
			ArrayList<GWTRule> rules = CurationUtil.convertRules(appliedRules);
			
			for (GWTRule rule : rules) {
				logger.trace("Rule: " + rule);
			}
			return rules;
		} catch (Exception e) {
			logger.error("Error getting Rules", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	/**
	 * The column's applied rules are removed first, so the given list replaces the old set rather
	 * than adding to it; if applyRules then fails, the column is left with no applied rules. With
	 * enterErrorEdit the backend edit is started and the column under edit is loaded at once,
	 * without the polling used for column edits.
	 */
	@Override
	public void applyRules(String columnId, ArrayList<GWTRule> rules,boolean enterErrorEdit)
			throws CurationServiceException {
		logger.debug("applyRules columnId: " + columnId + " rules: " + rules+" enterErrorEdit: "+enterErrorEdit);
		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		try {
			//First removing the old applied rules
			curation.getServiceCall().removeApplyedRules(columnId);
			//joining the cached rules
			RuleItem[] itemRules = CurationUtil.joinRules(rules,curation.getLastAvailablesRules());
			// itemRules holds the RuleItems found in the cache for the client's rules, as returned
			// by joinRules.
			curation.getServiceCall().applyRules(columnId, itemRules);
			
			if(enterErrorEdit){
				logger.trace("entering in error edit");
				curation.getServiceCall().editRules(columnId);
				updateColumnUnderEdit(curation);
			}
			
		} catch (Exception e) {
			logger.error("Error getting Rules", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	/**
	 * Adds the column's applicable rules to the cache and returns them converted for the client.
	 */
	@Override
	public ArrayList<GWTRule> getApplicableRules(String columnId) throws CurationServiceException {
		logger.debug("getApplicableRules columnId: " + columnId);

		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		
		try {
			//Caching the available rules, whose conditions applyRules and checkWrongValues take
			RuleItem[] applicable = curation.getServiceCall().getApplyableRules(columnId);
			curation.addRules(applicable);
			ArrayList<GWTRule> rules = CurationUtil.convertRules(applicable);
			for (GWTRule rule : rules) {
				logger.trace("Rule: " + rule);
			}
			return rules;
		} catch (Exception e) {
			logger.error("Error getting Rules", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	/**
	 * Check if there are wrong values for the given rules.
	 * 
	 * @return number of wrong values found by the given rules.
	 */
	@Override
	public long checkWrongValues(String columnId,ArrayList<GWTRule> rules) throws CurationServiceException {
		// Builds service filters from the given rules via the cached RuleItems and returns the
		// backend's count of values that the rules flag as wrong, without applying anything.
		logger.debug("checkWrongValues columnId: " + columnId);

		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		
		logger.trace("Last available rules:");
		// Each cached entry is logged through trace with its key, id and name; the string is built
		// even when trace output is off.
		for (Map.Entry<String, RuleItem> cached : curation.getLastAvailablesRules().entrySet()) {
			logger.trace("key: "+cached.getKey()+" Rule Id: "+cached.getValue().getId()+" name: "+cached.getValue().getName());
		}
		
		try {
			FilterCondition[] filters = CurationUtil.joinFilters(rules,curation.getLastAvailablesRules()); 
			
			return curation.getServiceCall().checkForRules(columnId, filters);
		} catch (Exception e) {
			logger.error("Error getting Rules", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	@Override
	public void removeAppliedRules(String columnId)
			throws CurationServiceException {
		logger.debug("removeAppliedRules columnId: " + columnId);

		ASLSession session = getASLSession();
		Curation curation = SessionUtil.getOpenCuration(session);
		
		try {
			curation.getServiceCall().removeApplyedRules(columnId);
		} catch (Exception e) {
			logger.error("Error getting Rules", e);
			throw new CurationServiceException(e.getMessage());
		}
	}

	/**
	 * Opens the curation again through the scope factory and builds its own service call instead
	 * of using the session's open curation, so it works on any curation id. Note that
	 * setProperties takes description, publisher, rights, then title.
	 */
	@Override
	public void updateCuration(String curationId, String title,
			String description, String publisher, String rights)
			throws CurationServiceException {
		logger.debug("updateCuration curationId: " + curationId + " title: "
				+ title + " description: " + description + " publisher: "
				+ publisher + " rights: " + rights);

		ASLSession session = getASLSession();

		CurationFactoryCall fCall;
		try {
			fCall = ASLTimeSeriesExtension
					.getCurationFactory(CYTATOScope.getScope(session.getScope()));
		} catch (Exception e) {
			logger.error("Error creating CurationFactory", e);
			throw new CurationServiceException(e.getMessage());
		}

		EndpointReferenceType epr;
		try {
			epr = fCall.open(curationId);
			logger.trace("EPR: " + epr);
		} catch (Exception e) {
			// Uses the same open step as openCuration, but the endpoint serves only the property
			// update below and is not stored in the session.
			logger.error("Error creating Curation", e);
			throw new CurationServiceException(e.getMessage());
		}

		CurationServiceCall csc;
		try {

			csc = new CurationServiceCall(epr, CYTATOScope.getScope(session
					.getScope()),ASLTimeSeriesExtension.getSecurityManager());
		} catch (Exception e) {
			logger.error("Error creating Curation Service Call", e);
			throw new CurationServiceException(e.getMessage());
		}

		try {
			csc.setProperties(description, publisher, rights, title);
		} catch (Exception e) {
			logger.error("Error setting properties", e);
			throw new CurationServiceException(e.getMessage());
		}

	}

	
}
