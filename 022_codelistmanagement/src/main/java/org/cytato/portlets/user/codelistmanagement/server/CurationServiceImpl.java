/*
 * Serves the client's curation RPC calls. Each call is forwarded to the backend's curation or code
 * list manager for the caller's session, and results are converted with CurationUtil and
 * CodeListUtil. Row, column and edit calls need a curation opened first by openCuration, which
 * stores it in the user's ASL session; getOpenCuration reads it back, and CurationServlet and
 * RDServlet read the same object. Error editing follows an order: setCurationErrorEditMode opens a
 * backend edit session, row updates and removeAllErrors change it, and saveEdit or cancelErrorEdit
 * ends it. Backend failures are logged and wrapped through fail, while the missing-curation error
 * passes through unwrapped.
 */
package org.cytato.portlets.user.codelistmanagement.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.portlets.user.codelistinterface.codelist.CodeListServiceInterface;
import org.cytato.portlets.user.codelistinterface.common.ColumnType;
import org.cytato.portlets.user.codelistinterface.curation.CurationColumn;
import org.cytato.portlets.user.codelistinterface.curation.CurationManager;
import org.cytato.portlets.user.codelistinterface.curation.CurationServiceInterface;
import org.cytato.portlets.user.codelistmanagement.client.curation.CurationStatus;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCuration;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnType;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSHierarchicalColumn;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSKeyFamily;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSValueType;
import org.cytato.portlets.user.codelistmanagement.client.rpc.CodeListServiceException;
import org.cytato.portlets.user.codelistmanagement.client.rpc.CurationService;
import org.cytato.portlets.user.codelistmanagement.client.ts.CodeListCreationStatus;
import org.cytato.portlets.user.codelistmanagement.client.ts.history.SourceType;
import org.cytato.portlets.user.codelistmanagement.server.accesslog.AccessLogUtil;
import org.cytato.portlets.user.codelistmanagement.server.backend.CodeListBackend;
import org.cytato.portlets.user.codelistmanagement.server.backend.CodeListBackendFactory;
import org.cytato.portlets.user.codelistmanagement.server.curation.CodeListCreationListener;
import org.cytato.portlets.user.codelistmanagement.server.curation.Curation;
import org.cytato.portlets.user.codelistmanagement.server.curation.CurationUtil;
import org.cytato.portlets.user.codelistmanagement.server.curation.TimeSeriesUnderCreation;
import org.cytato.portlets.user.codelistmanagement.server.session.CodeListManagementSession;
import org.cytato.portlets.user.codelistmanagement.server.timeseries.CodeListUtil;
import org.cytato.portlets.user.codelistmanagement.server.util.SessionUtil;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

/**
 * The curation service: listing, opening, properties, column configuration, error edit sessions, closing
 * into a code list and removal of curations. The open curation is kept with SessionUtil.setOpenCuration.
 */
public class CurationServiceImpl extends RemoteServiceServlet implements CurationService {

	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger("CurationService");

	/**
	 * Taken once when the servlet is created and shared by all requests; each call still asks it
	 * for the caller's own session and managers.
	 */
	protected CodeListBackend backend = CodeListBackendFactory.getInstance().getBackend();

	/**
	 * Wraps any failure to find the user's ASL session in a CodeListServiceException, so callers
	 * need no extra handling for it.
	 */
	protected ASLSession getASLSession() throws CodeListServiceException {
		try {
			return SessionUtil.getASLSession(getThreadLocalRequest().getSession());
		} catch (Exception e) {
			throw fail("Error getting the user session", e);
		}
	}

	/**
	 * Failures here are not wrapped; the callers' catch blocks pass them to fail.
	 */
	protected CodeListManagementSession getSession() throws Exception {
		return backend.getSessionManager().getSession(getThreadLocalRequest().getSession());
	}

	protected CurationManager getCurationManager() throws Exception {
		return backend.getCurationManager(getSession());
	}

	/**
	 * Logs with the stack trace and returns the exception for the caller to throw. The message
	 * joins both parts, for example "Error listing the curations: timeout", and a cause with no
	 * message adds "null".
	 */
	protected CodeListServiceException fail(String message, Exception e) {
		logger.error(message, e);
		return new CodeListServiceException(message + ": " + e.getMessage());
	}

	/**
	 * Precondition of every row, column and edit call: openCuration must have run since the last
	 * closeCuration.
	 */
	protected Curation getOpenCuration() throws CodeListServiceException {
		Curation curation = SessionUtil.getOpenCuration(getASLSession());
		if (curation == null)
			throw new CodeListServiceException("No open curation");
		return curation;
	}

	@Override
	public ArrayList<GWTCuration> listCurations() throws CodeListServiceException {
		try {
			return CurationUtil.convertCurations(getCurationManager().list());
		} catch (Exception e) {
			throw fail("Error listing the curations", e);
		}
	}

	@Override
	public GWTCuration getCuration(String curationId) throws CodeListServiceException {
		try {
			return CurationUtil.convertCuration(getCurationManager().get(curationId));
		} catch (Exception e) {
			throw fail("Error getting the curation " + curationId, e);
		}
	}

	@Override
	public CurationStatus openCuration(String curationId) throws CodeListServiceException {
		try {
			// Opening replaces any curation opened before in this ASL session.
			CurationServiceInterface service = getCurationManager().open(curationId);
			Curation curation = new Curation(curationId, service);
			// If the backend still has an edit session on this curation, error edit mode is
			// restored with the column under edit, so the client resumes where it stopped.
			if (service.isEditSessionOpen())
				curation.setUnderErrorEditMode(CurationUtil.convertColumn(service.getColumnUnderEdit()));
			SessionUtil.setOpenCuration(getASLSession(), curation);
			return curation.getStatus();
		} catch (Exception e) {
			throw fail("Error opening the curation " + curationId, e);
		}
	}

	@Override
	public void closeCuration() throws CodeListServiceException {
		// Only drops the session reference and makes no backend call, so a pending edit session is
		// picked up again by the next openCuration.
		SessionUtil.setOpenCuration(getASLSession(), null);
	}

	@Override
	public void removeCuration(String curationId) throws CodeListServiceException {
		try {
			getCurationManager().remove(curationId);
		} catch (Exception e) {
			throw fail("Error removing the curation " + curationId, e);
		}
	}

	@Override
	public void updateCuration(String curationId, String name, String description, String agencyId, float version, boolean isFinal) throws CodeListServiceException {
		try {
			getCurationManager().update(curationId, name, description, agencyId, version, isFinal);
		} catch (Exception e) {
			throw fail("Error updating the curation " + curationId, e);
		}
	}

	@Override
	public ArrayList<TSColumnConfig> getCurationColumnConfigurations() throws CodeListServiceException {
		try {
			ArrayList<TSColumnConfig> configs = new ArrayList<TSColumnConfig>();
			for (CurationColumn column : getOpenCuration().getServiceInterface().getColumns())
				configs.add(CurationUtil.convertColumn(column));
			return configs;
		} catch (CodeListServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error getting the curation columns", e);
		}
	}

	/** The columns of a code list, whose service interfaces the open curation caches. */
	@Override
	public ArrayList<TSColumnConfig> getCodeListColumns(String codeListId) throws CodeListServiceException {
		try {
			// The first request for a code list opens it and caches its interface in the open
			// curation; later calls and RDServlet reuse that interface.
			Map<String, CodeListServiceInterface> cache = getOpenCuration().getCodeListServiceInterfacesCache();
			if (!cache.containsKey(codeListId))
				cache.put(codeListId, backend.getCodeListManager(getSession()).open(codeListId));
			return CodeListUtil.convertColumns(cache.get(codeListId).getColumns());
		} catch (CodeListServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error getting the columns of the code list " + codeListId, e);
		}
	}

	@Override
	public ArrayList<TSKeyFamily> listCurationDimension() throws CodeListServiceException {
		return new ArrayList<TSKeyFamily>();
	}

	@Override
	public void setColumnLabel(String columnId, String label) throws CodeListServiceException {
		try {
			getOpenCuration().getServiceInterface().setColumnLabel(columnId, label);
		} catch (CodeListServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error setting the column label", e);
		}
	}

	/**
	 * Together with isCode, splits column types into hierarchical, code and value columns;
	 * checkColumnConfig and openEditSession choose their backend call by this split.
	 */
	protected static boolean isHierarchical(TSColumnType type) {
		return type == TSColumnType.HL_CHILD_CODE || type == TSColumnType.HL_PARENT_CODE;
	}

	protected static boolean isCode(TSColumnType type) {
		return type == TSColumnType.CODE || type == TSColumnType.PARENT_CODE;
	}

	/**
	 * Returns null for any config that is not a TSHierarchicalColumn.
	 */
	protected static String referencedId(TSColumnConfig config) {
		return config instanceof TSHierarchicalColumn ? ((TSHierarchicalColumn) config).getReferencedCodeListId() : null;
	}

	/** Code columns are checked against the codes, the others against their value type. */
	@Override
	public Long checkColumnConfig(TSColumnConfig config) throws CodeListServiceException {
		try {
			CurationServiceInterface service = getOpenCuration().getServiceInterface();
			ColumnType type = CurationUtil.convertColumnType(config.getColumnType());
			// For example, a CODE or hierarchical column is counted with its type and the
			// referenced id (null unless the config is a TSHierarchicalColumn), and any other
			// column is counted against its value type. The count is widened to Long.
			if (isHierarchical(config.getColumnType()) || isCode(config.getColumnType()))
				return (long) service.countErrors(config.getId(), type, referencedId(config));
			return (long) service.countErrors(config.getId(), CurationUtil.convertValueType(config.getValueType()));
		} catch (CodeListServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error checking the column", e);
		}
	}

	protected void openEditSession(CurationServiceInterface service, String columnId, TSValueType valueType, TSColumnType columnType, String referencedCodeListId) throws Exception {
		ColumnType type = CurationUtil.convertColumnType(columnType);
		// Unlike the count in checkColumnConfig, plain code columns open their session without a
		// referenced code list.
		if (isHierarchical(columnType))
			service.openEditSession(columnId, type, referencedCodeListId);
		else if (isCode(columnType))
			service.openEditSession(columnId, type);
		else
			service.openEditSession(columnId, type, CurationUtil.convertValueType(valueType));
	}

	@Override
	public void setColumnValueType(String columnId, TSValueType valueType, TSColumnType columnType, String referencedCodeListId) throws CodeListServiceException {
		try {
			CurationServiceInterface service = getOpenCuration().getServiceInterface();
			// The session is opened and closed at once, so the type change is applied without
			// leaving the curation in error edit mode.
			openEditSession(service, columnId, valueType, columnType, referencedCodeListId);
			service.closeEditSession();
		} catch (CodeListServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error setting the column type", e);
		}
	}

	@Override
	public void setCurationErrorEditMode(TSColumnConfig config) throws CodeListServiceException {
		try {
			Curation curation = getOpenCuration();
			// The session stays open until saveEdit or cancelErrorEdit. The mode changes only
			// after the session opened, so a failure leaves the curation as it was.
			openEditSession(curation.getServiceInterface(), config.getId(), config.getValueType(), config.getColumnType(), referencedId(config));
			curation.setUnderErrorEditMode(config);
		} catch (CodeListServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error opening the edit session", e);
		}
	}

	@Override
	public void setViewOnlyErrors(boolean showOnlyErrors) throws CodeListServiceException {
		// CurationServlet reads this flag only while the curation is in error edit mode.
		getOpenCuration().setShowOnlyErrors(showOnlyErrors);
	}

	@Override
	public Long getErrorsCount() throws CodeListServiceException {
		try {
			return getOpenCuration().getServiceInterface().getErrorCount();
		} catch (CodeListServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error counting the errors", e);
		}
	}

	@Override
	public void updateRowValues(String rowId, HashMap<String, String> values) throws CodeListServiceException {
		try {
			CurationServiceInterface service = getOpenCuration().getServiceInterface();
			// Each entry maps a column id to its new value and is sent as its own call, so a
			// failure midway leaves earlier entries applied. A non-numeric rowId fails on the
			// first entry.
			for (Map.Entry<String, String> value : values.entrySet())
				service.modifyEntryValue(Integer.parseInt(rowId), value.getKey(), value.getValue());
		} catch (CodeListServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error updating the row " + rowId, e);
		}
	}

	@Override
	public void updateRowIds(String rowId, HashMap<String, String> ids) throws CodeListServiceException {
		try {
			CurationServiceInterface service = getOpenCuration().getServiceInterface();
			// Both the row id and each new id must parse as long numbers.
			for (Map.Entry<String, String> id : ids.entrySet())
				service.modifyEntryId(Long.parseLong(rowId), id.getKey(), Long.parseLong(id.getValue()));
		} catch (CodeListServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error updating the row " + rowId, e);
		}
	}

	@Override
	public void removeAllErrors() throws CodeListServiceException {
		try {
			getOpenCuration().getServiceInterface().removeAllErrors();
		} catch (CodeListServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error removing the errors", e);
		}
	}

	@Override
	public void saveEdit() throws CodeListServiceException {
		// Read outside the try so a missing curation reaches the client unwrapped; read-only mode
		// is set only when closing succeeded.
		Curation curation = getOpenCuration();
		try {
			curation.getServiceInterface().closeEditSession();
			curation.setReadOnlyMode();
		} catch (Exception e) {
			throw fail("Error saving the edit session", e);
		}
	}

	@Override
	public void cancelErrorEdit() throws CodeListServiceException {
		// Same order as saveEdit, but the backend discards the edits instead of keeping them.
		Curation curation = getOpenCuration();
		try {
			curation.getServiceInterface().cancelEditSession();
			curation.setReadOnlyMode();
		} catch (Exception e) {
			throw fail("Error cancelling the edit session", e);
		}
	}

	@Override
	public String startCreatingTimeSeries(String curationId, long size, String title, String description, String rights) throws CodeListServiceException {
		try {
			ASLSession session = getASLSession();
			// The new code list is built from the curation given by id, which need not be the open
			// one.
			CodeListServiceInterface codeList = backend.getCodeListManager(getSession()).createCodeList(curationId);
			// The total is at least 1: a size of 0 or a negative size becomes 1.
			CodeListCreationStatus status = new CodeListCreationStatus(Math.max(1, size));
			CodeListCreationListener listener = new CodeListCreationListener(codeList, status, title, true);
			// Registered before the thread starts, so getTSCreationState can find the status at
			// once under the returned id.
			SessionUtil.getTimeSeriesManager(session).addTimeSeriesCreation(codeList.getId(), new TimeSeriesUnderCreation(codeList.getId(), status, listener));
			// The listener runs on its own thread and updates the shared status while this call
			// goes on to log and return.
			new Thread(listener).start();
			// The name is looked up after the thread started, so any failure from here on is
			// reported while the code list is still being created.
			String name = getCurationManager().get(curationId).getName();
			AccessLogUtil.logCurationClosed(session, name);
			TSServiceImpl.record(session, curationId, name, SourceType.CURATION, codeList.getId(), name);
			// The returned id is the key getTSCreationState expects.
			return codeList.getId();
		} catch (Exception e) {
			throw fail("Error closing the curation " + curationId, e);
		}
	}

	@Override
	public CodeListCreationStatus getTSCreationState(String tsId) throws CodeListServiceException {
		try {
			return SessionUtil.getTimeSeriesManager(getASLSession()).getTimeSeriesCreationStatus(tsId);
		} catch (CodeListServiceException e) {
			throw e;
		} catch (Exception e) {
			throw fail("Error getting the code list creation state", e);
		}
	}
}
