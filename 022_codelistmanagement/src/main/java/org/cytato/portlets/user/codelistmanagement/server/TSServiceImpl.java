/*
 * Implements the GWT RPC service for the code list client. Each call resolves the user's state
 * from the current HTTP session through the backend's session manager. Work is done either on the
 * session's open code list, which openCodeList sets and closeTS clears, or through a
 * CodeListManager fetched per call for that session. Failures are logged and rethrown as
 * CodeListServiceException with the cause's message. startExportingTS runs the whole export inside
 * the call and reports its outcome through an export status held per ASL session. A static
 * per-scope history filled by record lets getHistory walk back from the open code list through its
 * chain of sources.
 */
package org.cytato.portlets.user.codelistmanagement.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationStatus;
import org.cytato.portlets.user.codelistmanagement.client.ts.history.OperationHistoryItem;
import org.cytato.portlets.user.codelistmanagement.client.ts.history.SourceType;
import org.cytato.portlets.user.codelistmanagement.server.accesslog.AccessLogUtil;
import org.cytato.portlets.user.codelistmanagement.server.util.SessionUtil;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cytato.portlets.user.codelistinterface.codelist.CodeListManager;
import org.cytato.portlets.user.codelistinterface.codelist.CodeListServiceInterface;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationStatusInfo;
import org.cytato.portlets.user.codelistmanagement.client.rpc.CodeListServiceException;
import org.cytato.portlets.user.codelistmanagement.client.rpc.TSService;
import org.cytato.portlets.user.codelistmanagement.client.ts.CodeListCreationStatus;
import org.cytato.portlets.user.codelistmanagement.client.ts.PublishingLevel;
import org.cytato.portlets.user.codelistmanagement.client.ts.TimeSeriesStatus;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.KeyGroup;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.TSFilteringCondition;
import org.cytato.portlets.user.codelistmanagement.client.ts.grouping.TSAggregationSetting;
import org.cytato.portlets.user.codelistmanagement.client.ts.grouping.TSGroupingSetting;
import org.cytato.portlets.user.codelistmanagement.client.ts.history.HistoryItem;
import org.cytato.portlets.user.codelistmanagement.client.ts.unionwizard.ColumnMapping;
import org.cytato.portlets.user.codelistmanagement.server.backend.CodeListBackendFactory;
import org.cytato.portlets.user.codelistmanagement.server.session.CodeListManagementSession;
import org.cytato.portlets.user.codelistmanagement.server.session.CodeListManagementSessionManager;
import org.cytato.portlets.user.codelistmanagement.server.timeseries.CodeList;
import org.cytato.portlets.user.codelistmanagement.server.timeseries.CodeListUtil;

public class TSServiceImpl extends RemoteServiceServlet implements TSService {

	private static final long serialVersionUID = -5310926960827056842L;

	/**
	 * The logger is named "TSService", not after the class, and no appender is added here. Where
	 * its output goes depends on the log4j configuration.
	 */
	protected static Logger logger = Logger.getLogger("TSService");

	static {
		logger.setLevel(Level.ALL);
	}
	
	
	
	/**
	 * Fetched once, when the servlet instance is created, from the backend singleton. It is shared
	 * by every request this instance serves.
	 */
	protected CodeListManagementSessionManager sessionManager = CodeListBackendFactory.getInstance().getBackend().getSessionManager(); 

	
	/**
	 * getThreadLocalRequest is only set while GWT is dispatching an RPC call on this thread, so
	 * this must be called from inside a service method.
	 */
	protected CodeListManagementSession getSession() throws CodeListServiceException{
		try {
			return sessionManager.getSession(getThreadLocalRequest().getSession());
		}catch (Exception e) {
			logger.error("Error occured getting the Session",e);
			throw new CodeListServiceException("Error getting the user session: "+e.getMessage());
		}
	}
	
	/**
	 * getSession runs first, outside the try, so its CodeListServiceException passes through
	 * unchanged. Only a backend failure is wrapped here.
	 */
	protected CodeListManager getCodeListManager() throws CodeListServiceException{
		CodeListManagementSession session = getSession();
		try {
			return CodeListBackendFactory.getInstance().getBackend().getCodeListManager(session);
		}catch (Exception e) {
			logger.error("Error occured getting the CodeListManager",e);
			throw new CodeListServiceException("Error getting the CodeListManager: "+e.getMessage());
		}
	}
	
	protected CodeList getOpenCodeList() throws CodeListServiceException {
		CodeListManagementSession session = getSession();
		try {
			return session.getOpenCodeList();
		}catch (Exception e) {
			logger.error("Error getting the open codelist",e);
			throw new CodeListServiceException(e.getMessage());
		}
	}

	@Override
	public ArrayList<GWTCodeList> listTS() throws CodeListServiceException {
		logger.debug("listTS");
		
		CodeListManager codeListManager = getCodeListManager();
		ArrayList<GWTCodeList> codeLists = new ArrayList<GWTCodeList>();
		try {
			// Replaces the empty list created above with the converted backend listing. Each item
			// is traced before it is returned.
			codeLists = CodeListUtil.convertCodeListItems(codeListManager.list());
			for(GWTCodeList codeList:codeLists)
				logger.trace(codeList);
			return codeLists;
		}catch (Exception e) {
			logger.error("Error getting pubblished CodeList",e);
			throw new CodeListServiceException(e.getMessage());
		}
	}

	@Override
	public void closeTS() throws CodeListServiceException {
		logger.debug("closeTS");
		CodeListManagementSession session = getSession();
		try {
			session.unsetOpenCodeList();
		}catch (Exception e) {
			logger.error("Error unsetting the open code list", e);
		}
	}

	@Override
	public void openCodeList(String clId) throws CodeListServiceException {
		logger.debug("openCodeList tsId: "+clId);
		
		CodeListManagementSession session = getSession();
		CodeListManager codeListManager = getCodeListManager();
		
		try {
			CodeListServiceInterface codeListServiceInterface = codeListManager.open(clId);
			session.setOpenCodeList(new CodeList(clId, codeListServiceInterface));
		}catch (Exception e) {
			logger.error("Error opening the CodeList",e);
			throw new CodeListServiceException("Error opening the CodeList: "+e.getMessage());
		}
	}

	@Override
	public ArrayList<TSColumnConfig> getCodeListColumns() throws CodeListServiceException {
		logger.debug("getCodeListColumns");
		
		CodeList cl = getOpenCodeList();
		try {
			// Columns come from the open code list's service interface and are converted to the
			// client's column model.
			return CodeListUtil.convertColumns(cl.getServiceInterface().getColumns());
		}catch (Exception e) {
			logger.error("Error getting the columns for the open code list",e);
			throw new CodeListServiceException("Error getting the columns for the open code list: "+e.getMessage());
		}
	}


	@Override
	public ArrayList<TSColumnConfig> getTSGroupableColumns(
			boolean skipRootDimension) throws CodeListServiceException {
		logger.debug("getTSGroupableColumns skipRootDimension: "+skipRootDimension);
		
		return null;
	}


	
	@Override
	public GWTCodeList getCodeList(String clId)
			throws CodeListServiceException {
		logger.debug("getCodeLis clId: "+clId);
		CodeListManager codeListManager = getCodeListManager();
		try {
			return CodeListUtil.convertCodeListItem(codeListManager.get(clId));
		}catch (Exception e) {
			logger.error("Error getting the Code List with id "+clId,e);
			throw new CodeListServiceException("Error getting the Code List with id \""+clId+"\": "+e.getMessage());
		}
	}

	@Override
	public OperationStatusInfo getExportStatus(long exportId)
			throws CodeListServiceException {
		// The export id is the one returned by startExportingTS. The export manager is looked up
		// from the ASL session, so ids are resolved within that session's exports.
		try {
			return SessionUtil.getExportManager(getASLSession()).getExportStatus(exportId);
		} catch (Exception e) {
			logger.error("Error getting the export status", e);
			throw new CodeListServiceException("Error getting the export status: " + e.getMessage());
		}
	}

	/**
	 * Runs the entire export before returning. The backend writes the open code list to a CSV
	 * file, with a header row if putHeader is set. Each line is read as UTF-8, split on commas
	 * with double quotes as the quote mark, reduced to the selected columns, joined with
	 * delimiter, and written in charset. The result is then saved to the user's destination
	 * folder. The returned id always refers to a status that is either COMPLETED or failed, so a
	 * client polling getExportStatus sees the result at once.
	 */
	@Override
	public long startExportingTS(String name, boolean putHeader, String charset,
			String delimiter, String comment,boolean[] columnImports, boolean zipOutputFile,
			String destinationFolderId) throws CodeListServiceException {
		logger.debug("startExportingTS name: "+name+" putHeader: "+putHeader+", charset: "+charset+", delimiter: "+delimiter+", comment: "+comment+" columnImports: "+columnImports+" zipOutputFile: "+zipOutputFile+" destinationFolder: "+destinationFolderId);
		CodeList cl = getOpenCodeList();
		ASLSession session = getASLSession();
		// The status is created before any work, so a failure still has an id to report back.
		OperationStatusInfo status = SessionUtil.getExportManager(session).createExport();
		File exported = null;
		File file = null;
		try {
			exported = cl.getServiceInterface().exportDataAsCSV(putHeader);
			file = File.createTempFile("export", ".csv");
			int lines = 0;
			// An unknown charset name makes this constructor throw UnsupportedEncodingException,
			// which the catch below turns into a failed status. println ends each line with the
			// platform line separator.
			try (PrintWriter out = new PrintWriter(file, charset)) {
				for (String line : Files.readAllLines(exported.toPath(), StandardCharsets.UTF_8)) {
					List<String> values = new ArrayList<String>();
					List<String> all = CSVServiceImpl.split(line, ',', "\"");
					// A column is kept when no mask is given, when its index lies beyond the mask,
					// or when its mask entry is true. For example, "a,b,c" with mask [true,false]
					// and delimiter ";" becomes "a;c".
					for (int i = 0; i < all.size(); i++)
						if (columnImports == null || i >= columnImports.length || columnImports[i])
							values.add(all.get(i));
					out.println(CSVServiceImpl.join(values, delimiter));
					lines++;
				}
			}
			// The file is handed over while it still exists; the finally block deletes it only
			// after save returns or throws.
			CSVServiceImpl.save(session.getUsername(), destinationFolderId, name, file, zipOutputFile);
			// Total and processed counts are both set to the number of lines written, including a
			// header line when putHeader is set, because the work is already finished.
			status.setTotalLenght(lines);
			status.setElaboratedLenght(lines);
			status.setState(OperationStatus.COMPLETED);
		} catch (Exception e) {
			logger.error("Error exporting the code list", e);
			status.setFailed(e.getMessage());
		} finally {
			// Both temporary files are deleted on success and on failure. A null check covers a
			// failure that happens before a file was created.
			if (exported != null)
				exported.delete();
			if (file != null)
				file.delete();
		}
		return status.getOperationId();
	}
	
	
	@Override
	public ArrayList<KeyGroup> getGroupList(long familyId, boolean addNoneGroup)
			throws CodeListServiceException {
		logger.debug("getGroupList familyId: "+familyId+" addNoneGroup: "+addNoneGroup);
		return null;
	}
	
	@Override
	public ArrayList<TSColumnConfig> getGroupConfig(int groupId)
			throws CodeListServiceException {
		logger.debug("getGroupConfig groupdId: "+groupId);
		return null;
	}
	
	@Override
	public ArrayList<TSColumnConfig> getCodeListColumns(String codeListId)
			throws CodeListServiceException {
		logger.debug("getCodeListColumns referenceDataId: "+codeListId);
		
		CodeListManager codeListManager = getCodeListManager();
		
		try {
			CodeListServiceInterface codeListServiceInterface = codeListManager.open(codeListId);
			return CodeListUtil.convertColumns(codeListServiceInterface.getColumns());
		}catch (Exception e) {
			logger.error("Error getting the columns for codeList id "+codeListId,e);
			throw new CodeListServiceException("Error getting the columns for codeList id "+codeListId+": "+e.getMessage());
		}
	}
	
	@Override
	public void addUserSelection(long referenceDataId, String value)
			throws CodeListServiceException {
		logger.debug("addUserSelection referenceDataId: "+referenceDataId+" value: "+value);
		
	}
	
	@Override
	public void addUserSelections(long referenceDataId, ArrayList<String> values)
			throws CodeListServiceException {
		logger.debug("addUserSelections referenceDataId: "+referenceDataId);
		
	}
	
	@Override
	public void removeUserSelection(long referenceDataId, String value)
			throws CodeListServiceException {
		logger.debug("removeUserSelection referenceDataId: "+referenceDataId+" value: "+value);
		
	}
	
	@Override
	public void removeUserSelectionData() throws CodeListServiceException {
		logger.debug("removeUserSelectionData");
		
	}
	
	@Override
	public void removeUserSelections(long referenceDataId,
			ArrayList<String> values) throws CodeListServiceException {
		logger.debug("removeUserSelections referenceDataId: "+referenceDataId);
		
	}
	
	@Override
	public void removeCodeList(String clId) throws CodeListServiceException {
		// Removal is delegated to the manager. It is not checked against the session's open code
		// list.
		logger.debug("removeCodeList clId: "+clId);
		CodeListManager codeListManager = getCodeListManager();
		try {
			codeListManager.remove(clId);
		}catch (Exception e) {
			logger.error("Error removing the Code List with id "+clId,e);
			throw new CodeListServiceException("Error removing the Code List with id \""+clId+"\": "+e.getMessage());
		}
	}
	
	@Override
	public void addUserSelections(long referenceDataId, int groupId,
			String groupValue) throws CodeListServiceException {
		logger.debug("addUserSelections referenceDataId: "+referenceDataId+" groupId: "+groupId+" groupValue: "+groupValue);
		
	}
	
	@Override
	public void clearUserSelection(long referenceDataId)
			throws CodeListServiceException {
		logger.debug("clearUserSelection referenceDataId: "+referenceDataId);
		
	}
	
	@Override
	public TSFilteringCondition getFilteringCondition()
			throws CodeListServiceException {
		logger.debug("getFilteringCondition");
		
		return null;
	}
	
	@Override
	public void applyFilteringCondition(
			TSFilteringCondition filteringCondition)
			throws CodeListServiceException {
		logger.debug("applyFilteringCondition");
		
		
	}
	
	@Override
	public String startSavingTimeSeries(String tsId, long tsLines, String title,
			String description, String rights) throws CodeListServiceException {
		logger.debug("startCreatingTimeSeries tsId: "+tsId+" tsLines: "+tsLines+" title: "+title+" description: "+description+" rights: "+rights);
		
		return null;
	}
	
	@Override
	public CodeListCreationStatus getTSSavingState(String tsId)
			throws CodeListServiceException {
		logger.debug("getTSCreationState tsId: "+tsId);
		return null;
	}
	
	@Override
	public TimeSeriesStatus getTimeSeriesStatus()
			throws CodeListServiceException {
		logger.debug("getTimeSeriesStatus");
		return null;
	}
	
	@Override
	public void publishTimeSeries(PublishingLevel level)
			throws CodeListServiceException {
		logger.debug("publishTimeSeries level: "+level);
		CodeList cl = getOpenCodeList();
		if (cl == null)
			throw new CodeListServiceException("No open code list");
		try {
			AccessLogUtil.logTimeSeriesPublished(getASLSession(), getCodeListManager().get(cl.getId()).getName());
		} catch (Exception e) {
			logger.error("Error publishing the code list", e);
			throw new CodeListServiceException("Error publishing the code list: " + e.getMessage());
		}
	}
	
	@Override
	public void startDenormalization(String valueFieldId,
			String attributeFieldId) throws CodeListServiceException {
		logger.debug("startDenormalization valueFieldId: "+valueFieldId+" attributeFieldId: "+attributeFieldId);
		
	}
	
	@Override
	public void startUnion(String secondTSId, ArrayList<ColumnMapping> mapping)
			throws CodeListServiceException {
		logger.debug("startUnion secondTSId: "+secondTSId+" mapping: "+mapping);
	}
	
	@Override
	public OperationStatusInfo getTSOperationStatus()
			throws CodeListServiceException {
		logger.debug("getTSOperationStatus");
		return null;
	}
	
	@Override
	public void discardCurrentOperation() throws CodeListServiceException {
		logger.debug("discardCurrentOperation");
		
	}
	
	@Override
	public void discardAllOperations() throws CodeListServiceException {
		logger.debug("discardAllOperations");
		
	}
	
	@Override
	public ArrayList<HistoryItem> getHistory() throws CodeListServiceException {
		// Walks back from the open code list. For example, with records A→B and B→C and C open, it
		// finds the item whose destination is C, then the one whose destination is B, and stops at
		// A because nothing produced A. The result runs newest first. If several items share a
		// destination, the last one in the list is used. No open list or no records for the scope
		// gives an empty list.
		logger.debug("getHistory()");
		ArrayList<HistoryItem> items = new ArrayList<HistoryItem>();
		CodeList cl = getOpenCodeList();
		List<HistoryItem> records = history.get(getASLSession().getScopeName());
		String id = cl == null ? null : cl.getId();
		while (id != null && records != null) {
			HistoryItem found = null;
			// The scan holds the same lock that record takes when it appends, so it never sees the
			// list mid-update.
			synchronized (records) {
				for (HistoryItem item : records)
					if (id.equals(item.getDestinationId()))
						found = item;
			}
			if (found == null)
				break;
			items.add(found);
			id = found.getSourceId();
		}
		return items;
	}

	/** What each import, curation start and curation close made, from what, by whom and when, per scope. */
	protected static final Map<String, List<HistoryItem>> history = new ConcurrentHashMap<String, List<HistoryItem>>();

	/**
	 * Appends one history item to the caller's scope. String.valueOf turns a null scope name into
	 * "null", so such calls still share one bucket. The operation label is "Import" for a CSV
	 * source with no source id, "Curation" for a CSV source with an id, and "Close" for any other
	 * source type. The description is "<sourceName or sourceId> -> destinationName".
	 */
	public static void record(ASLSession session, String sourceId, String sourceName, SourceType sourceType, String destinationId, String destinationName) {
		String scope = String.valueOf(session.getScopeName());
		// putIfAbsent on the concurrent map makes sure each scope gets exactly one list, even when
		// calls race.
		history.putIfAbsent(scope, new ArrayList<HistoryItem>());
		Date now = new Date();
		ArrayList<OperationHistoryItem> operations = new ArrayList<OperationHistoryItem>();
		operations.add(new OperationHistoryItem(now, sourceType == SourceType.CSV ? (sourceId == null ? "Import" : "Curation") : "Close", (sourceName == null ? sourceId : sourceName) + " -> " + destinationName));
		// The list is read back after putIfAbsent so every thread works on the single stored
		// instance. Appends are synchronized because ArrayList is not thread-safe.
		List<HistoryItem> records = history.get(scope);
		synchronized (records) {
			// The last argument is true exactly when a source id was given, that is, for every
			// kind except a plain import.
			records.add(new HistoryItem(now, session.getUsername(), operations, sourceId, sourceName == null ? sourceId : sourceName, sourceType, destinationId, destinationName, sourceId != null));
		}
	}

	protected ASLSession getASLSession() throws CodeListServiceException {
		try {
			// Resolved from the HTTP session of the RPC call in progress. Like getSession, it only
			// works inside a service method.
			return SessionUtil.getASLSession(getThreadLocalRequest().getSession());
		} catch (Exception e) {
			logger.error("Error getting the user session", e);
			throw new CodeListServiceException("Error getting the user session: " + e.getMessage());
		}
	}
	
	@Override
	public void startAggregation(TSAggregationSetting setting)
			throws CodeListServiceException {
		logger.debug("startAggregation setting: "+setting);
	}
	
	@Override
	public void startGrouping(TSGroupingSetting setting)
			throws CodeListServiceException {
		logger.debug("startGrouping setting: "+setting);
		
	}

	@Override
	public String openTSFromWorkspace(String workspaceId)
			throws CodeListServiceException {
		logger.debug("openTSFromWorkspace workspaceId: "+workspaceId);
		
		return null;
	}

	@Override
	public long startExportingTS(String name, String destinationFolderId)
			throws CodeListServiceException {
		logger.debug("startExportingTS name: "+name+" destinationFolderId: "+destinationFolderId);
		
		return -1;
	}
	

	@Override
	public ArrayList<GWTCodeList> listCompatibleTS()
			throws CodeListServiceException {
		logger.debug("listCompatibleTS");
		return null;
	}


	@Override
	public HashMap<TSColumnConfig, ArrayList<TSColumnConfig>> getCompatibleConfigurations(String selectedTSId) throws CodeListServiceException {
		logger.debug("getCompatibleConfigurations");
		
		return null;
	}


	@Override
	public void setChartParams() throws CodeListServiceException {
		logger.debug("setChartParams");

	}
	
	@Override
	public String setRParams() throws CodeListServiceException {
		logger.debug("setRParams");
		return null;
	}

	
}
