/*
 * Runs the server side of a time-series CSV workflow behind GWT RPC: importing a file, creating a
 * dataset and curation from it, browsing one opened dataset, and exporting it to a workspace
 * folder. Per-user state is reached through SessionUtil on the user's session: an ImportManager of
 * numbered tickets, a CurationManager, an ExportManager, and at most one open CSV. An import runs
 * as createImportTicket, then an upload, then getCharsetInfo(ticket), configCSV, checkCSV or
 * getCSVHeader, and finally startCreatingCSV. openCSV must come before getCSVColumnConfigurations
 * and startExportingCSV. Long work runs on newly started threads, so calls return an id at once
 * and the client polls the matching status method.
 */
package org.cytato.portlets.user.timeseries.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.homelibary.model.items.type.FolderItemType;
import org.cytato.common.homelibary.model.items.type.WorkspaceItemType;
import org.cytato.common.homelibrary.home.HomeLibrary;
import org.cytato.common.homelibrary.home.exceptions.HomeNotFoundException;
import org.cytato.common.homelibrary.home.exceptions.InternalErrorException;
import org.cytato.common.homelibrary.home.workspace.Workspace;
import org.cytato.common.homelibrary.home.workspace.WorkspaceFolder;
import org.cytato.common.homelibrary.home.workspace.WorkspaceItem;
import org.cytato.common.homelibrary.home.workspace.exceptions.ItemNotFoundException;
import org.cytato.common.homelibrary.home.workspace.exceptions.WorkspaceFolderNotFoundException;
import org.cytato.common.homelibrary.home.workspace.folder.FolderItem;
import org.cytato.common.homelibrary.home.workspace.folder.items.ExternalFile;
import org.cytato.contentmanagement.timeseriesservice.calls.curation.CurationFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.calls.curation.CurationServiceCall;
import org.cytato.contentmanagement.timeseriesservice.calls.importer.ImporterFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.calls.importer.ImporterServiceCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.CreateImportResponse;
import org.cytato.contentmanagement.timeseriesservice.stubs.ImportedItem;
import org.cytato.contentmanagement.timeseriesservice.stubs.StartResponse;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.ColumnDefinition;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.CSVImportStatus;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.CharsetInfo;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.error.CSVCheckResult;
import org.cytato.portlets.user.timeseries.client.curation.CurationCreationStatus;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSUndefinedColumn;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatusInfo;
import org.cytato.portlets.user.timeseries.client.rpc.CSVService;
import org.cytato.portlets.user.timeseries.client.rpc.CSVServiceException;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSV;
import org.cytato.portlets.user.timeseries.server.asl.ASLTimeSeriesExtension;
import org.cytato.portlets.user.timeseries.server.csv.CSV;
import org.cytato.portlets.user.timeseries.server.csv.CSVUtil;
import org.cytato.portlets.user.timeseries.server.csv.csvexport.ExportListener;
import org.cytato.portlets.user.timeseries.server.csv.csvexport.ExportManager;
import org.cytato.portlets.user.timeseries.server.csv.csvimport.CSVSender;
import org.cytato.portlets.user.timeseries.server.csv.csvimport.ImportManager;
import org.cytato.portlets.user.timeseries.server.csv.csvimport.ImportStatus;
import org.cytato.portlets.user.timeseries.server.csv.csvimport.ImportTicket;
import org.cytato.portlets.user.timeseries.server.csv.csvimport.WorkspaceUploadListener;
import org.cytato.portlets.user.timeseries.server.csv.curationcreation.CurationCreationListener;
import org.cytato.portlets.user.timeseries.server.csv.curationcreation.CurationManager;
import org.cytato.portlets.user.timeseries.server.csv.curationcreation.CurationUnderCreation;
import org.cytato.portlets.user.timeseries.server.util.SessionUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CSVServiceImpl extends RemoteServiceServlet implements CSVService {

	private static final long serialVersionUID = -9169664139806460104L;
	/**
	 * The publisher and type constants are passed unchanged as metadata to the importer factory's
	 * create call for every resource made in startCreatingCSV.
	 */
	protected static final String publisher = "D4Science consortium";
	protected static final String type = "dataset";
	
	private static final Logger log = LoggerFactory.getLogger(CSVServiceImpl.class);

	/**
	 * Retrieves the user session object.
	 * @return the user session object.
	 * @throws CSVServiceException if an error occurs.
	 */
	protected ASLSession getASLSession() throws CSVServiceException {
		// GWT supplies the thread-local request only while it is handling an RPC call on this
		// servlet, so this lookup must run inside such a call. Any failure here, including a
		// missing session, is logged and rewrapped as a CSVServiceException that carries only a
		// message.
		try {
			return SessionUtil.getASLSession(this.getThreadLocalRequest().getSession());
		} catch(Exception e) {
			log.error("Error occured getting the ASLSession",e);
			throw new CSVServiceException("Error getting the user session: " + e.getMessage());
		}
	}
	
	/**
	 * Gets the import manager instance of the current session. 
	 * @return the import manager instance.
	 * @throws CSVServiceException
	 */
	protected ImportManager getImportManager() throws CSVServiceException {
		// The manager is resolved from the user's session, so a ticket id is only meaningful
		// against the manager of the session that created it.
		ASLSession session = getASLSession();
		ImportManager importManager = SessionUtil.getImportManager(session);
		return importManager;
	}

	/**
	 * Gets the curation manager instance of the current session. 
	 * @return the curation manager instance.
	 * @throws CSVServiceException
	 */
	protected CurationManager getCurationManager() throws CSVServiceException {
		// Curations are tracked per session in the same way, keyed by the id the curation service
		// returns.
		ASLSession session = getASLSession();
		CurationManager curationManager = SessionUtil.getCurationManager(session);
		return curationManager;
	}
	
	@Override
	public long createImportTicket() throws CSVServiceException {
		log.debug("createImportTicket");
		try {
			ASLSession session = getASLSession();
			ImportManager importManager = SessionUtil.getImportManager(session);
			// Only the numeric id reaches the client, which passes it to every later import call
			// to find this ticket again.
			ImportTicket ticket = importManager.createImportTicket();
			log.trace("TickedId: " + ticket.getId());
			return ticket.getId();
		} catch(Exception e) {
			log.error("Error creating the import ticket",e);
			throw new CSVServiceException(e.getMessage());
		}
	}

	@Override
	public OperationStatusInfo getUploadStatus(long ticketId) throws CSVServiceException {
		log.debug("getUploadStatus " + ticketId);
		try {
			ImportManager importManager = getImportManager();
			// The ticket lookup happens inside the manager, so this method does no "Wrong ticket
			// id" check of its own.
			OperationStatusInfo status = importManager.getUploadStatus(ticketId);
			log.trace("Status: " + status);
			return status;
		} catch(Exception e) {
			log.error("Error getting the upload status",e);
			throw new CSVServiceException(e.getMessage());
		}
	}

	@Override
	public CharsetInfo getCharsetInfo() throws CSVServiceException {
		log.debug("getCharsetInfo");
		try { 
			// The list holds every charset name the JVM reports, with the JVM default as the
			// suggested choice, because no file is known yet.
			return new CharsetInfo(new LinkedList<String>(Charset.availableCharsets().keySet()),Charset.defaultCharset().displayName());
		} catch(Exception e) {
			log.error("Error getting the charset information",e);
			throw new CSVServiceException("Error getting the charset information: " + e.getMessage());
		}
	}

	@Override
	public CharsetInfo getCharsetInfo(long ticketId) throws CSVServiceException {
		log.debug("getCharsetInfo ticketId: " + ticketId);
		try {
			ImportManager importManager = getImportManager(); 
			ImportTicket importTicket = importManager.getTicket(ticketId);
			// This throw is inside the outer try, so the client receives it rewrapped as "Error
			// getting the charset information: Wrong ticket id".
			if(importTicket == null) throw new CSVServiceException("Wrong ticket id");
			String encoding = null;
			// An IOException while guessing only logs a warning, so a file that cannot be sniffed
			// still gets an answer.
			try {
				encoding = CSVUtil.guessEncoding(importTicket.getImportedFile());
			} catch(IOException e) {
				log.warn("Error guessing encoding", e);
			}
			log.trace("Guessed encoding: " + encoding);
			// If the guess gave null, for example on a read failure, the JVM default charset's
			// display name is suggested instead.
			encoding = encoding != null ? encoding : Charset.defaultCharset().displayName();
			log.trace("Encoding: " + encoding);
			return new CharsetInfo(new LinkedList<String>(Charset.availableCharsets().keySet()),encoding);
		} catch(Exception e) {
			log.error("Error getting the charset information",e);
			throw new CSVServiceException("Error getting the charset information: " + e.getMessage());
		}
	}

	@Override
	public CSVCheckResult checkCSV(long ticketId, int errorsLimit, int linesLimit) throws CSVServiceException {
		log.debug("checkCSV ticketId: " + ticketId + " errorsLimit: " + errorsLimit + " linesLimit: " + linesLimit);
		// The ticket lookup sits outside the try, so a missing ticket is reported with its own
		// message and is not logged as a check failure. errorsLimit and linesLimit are passed to
		// CSVUtil unchanged.
		ImportManager importManager = getImportManager(); 
		ImportTicket importTicket = importManager.getTicket(ticketId);
		if(importTicket == null) throw new CSVServiceException("Wrong ticket id");
		try {
			// The check reads the file with the ticket's current parsing config, so its result
			// depends on the last successful configCSV.
			return CSVUtil.checkCSV(importTicket.getImportedFile(), importTicket.getParsingConfig(), errorsLimit, linesLimit);
		} catch(Exception e) {
			log.error("Error checking the csv", e);
			throw new CSVServiceException(e.getMessage());
		}
	}

	@Override
	public void configCSV(long ticketId, boolean haveHeader,
			String charset, String delimiter, String comment)
	throws CSVServiceException {
		log.debug("configCSV " + 
				"ticketId: " + ticketId + ", " +
				"haveHeader: " + haveHeader + ", " +
				"charset: " + charset + ", " +
				"delimiter: " + delimiter + " , " + 
				"comment: " + comment);
		ImportManager importManager = getImportManager(); 
		ImportTicket importTicket = importManager.getTicket(ticketId);
		if(importTicket == null) throw new CSVServiceException("Wrong ticket id");
		// The status becomes CONFIGURING before the arguments are parsed, so it stays CONFIGURING
		// even when the parsing below fails.
		importTicket.setStatus(ImportStatus.CONFIGURING);
		try {
			// Charset.forName throws for an unknown or unsupported name, and charAt(0) throws on
			// an empty or null string. Every such failure is caught below, and the config is then
			// not updated.
			Charset cs = Charset.forName(charset);
			// Only the first character of each string is used: a delimiter of ";;" gives ';', and
			// a comment of "#!" gives '#'.
			char delimiterc = delimiter.charAt(0);
			char commentc = comment.charAt(0);
			// All four values are applied in one update call, after all three conversions have
			// succeeded.
			importTicket.getParsingConfig().update(cs, delimiterc, commentc, haveHeader);
		} catch(Exception e) {
			log.error("Error configuring the CSV", e);
			throw new CSVServiceException(e.getMessage());
		}
	}

	@Override
	public ArrayList<String> getCSVHeader(long ticketId) throws CSVServiceException {
		log.debug("getCSVHeader ticketId: " + ticketId);
		ImportManager importManager = getImportManager(); 
		ImportTicket importTicket = importManager.getTicket(ticketId);
		if(importTicket == null) throw new CSVServiceException("Wrong ticket id");
		try {
			// The header is read with the ticket's parsing config, so haveHeader, charset and
			// delimiter from configCSV decide which names come back.
			return CSVUtil.getHeader(importTicket.getImportedFile(), importTicket.getParsingConfig());
		} catch(Exception e) {
			log.error("Error getting the csv header", e);
			throw new CSVServiceException(e.getMessage());
		}
	}
	
	@Override
	public String startCreatingCSV(long ticketId, String title, String description,
			String source, String rights, boolean skipInvalidLines,
			boolean columnImports[], boolean normalize, String normalizedColumnName, 
			String valueColumnName, boolean[] columnToNormalizeFlags)
	throws CSVServiceException {
		log.debug(
				"startCreatingCSV " +
				"ticketId: " + ticketId + " " +
				"title: " + title + " " +
				"description: " + description + " " +
				"source: " + source + " " +
				"rights: " + rights + " " +
				"skipInvalidLines: " + skipInvalidLines + " " +
				"columnImports: " + columnImports + " " +
				"normalize: " + normalize + " " +
				"normalizedColumnName: " + normalizedColumnName + " " +
				"quantityColumnName: " + valueColumnName + " " + 
				"columnToNormalizeFlags: " + columnToNormalizeFlags);
		ImportManager importManager = getImportManager();
		ImportTicket importTicket = importManager.getTicket(ticketId);
		if(importTicket == null) throw new CSVServiceException("Wrong ticket id");
		// The title is stored on the ticket before any remote call, so it is kept even if resource
		// creation fails.
		importTicket.setCsvTitle(title);
		ASLSession session = getASLSession();
		ImporterFactoryCall fCall = ASLTimeSeriesExtension.getImporterFactory(CYTATOScope.getScope(session.getScope()));
		CreateImportResponse response;
		try {
			// The column-import flags are stored before the remote create. On failure the ticket
			// keeps them and is marked FAILED.
			importTicket.setColumnsToImports(columnImports);
			// The resource is registered under the caller's username, together with the publisher
			// and type constants.
			response = fCall.create(title, description, session.getUsername(), publisher, rights, source, type);
			log.trace("creating the csv resource " + response.getReferenceId());
		} catch(Exception e) {
			// Marking the ticket FAILED lets a client that polls getCreationStatus see the failure
			// as well as the thrown exception.
			importTicket.setStatus(ImportStatus.FAILED);
			log.error("Error creating the csv resource", e);
			throw new CSVServiceException(e.getMessage());
		}
		ImporterServiceCall sCall;
		try {
			// The service call is bound to the endpoint returned by create, so all later transfer
			// for this import goes to that resource.
			sCall = new ImporterServiceCall(response.getEndpointReference(), CYTATOScope.getScope(session.getScope()), ASLTimeSeriesExtension.getSecurityManager());	
		} catch(Exception e) {
			importTicket.setStatus(ImportStatus.FAILED);
			log.error("Error creating the csv resource", e);
			throw new CSVServiceException(e.getMessage());
		}
		// The call, a progress reset and TRANSMITTING are all set on the ticket before the sender
		// thread starts, so a poll right after this method returns never sees an earlier stage.
		importTicket.setServiceCall(sCall);
		importTicket.resetProgress();
		importTicket.setStatus(ImportStatus.TRANSMITTING);
		// CSVSender receives the normalization settings unchanged and runs on a new thread, so
		// this RPC returns without waiting for the transfer.
		CSVSender sender = new CSVSender(session, importTicket, sCall, normalize,normalizedColumnName,valueColumnName,columnToNormalizeFlags);
		Thread th = new Thread(sender);
		th.start();
		// The remote reference id is returned, not the ticket id, and the client uses it to refer
		// to the new resource later.
		return response.getReferenceId();
	}

	@Override
	public String startCreatingCuration(String csvId, long csvLines, String title, String description) throws CSVServiceException {
		log.debug("createCuration " + "csvId: " + csvId + " csvLines: " + csvLines + 
					" title: " + title + " description: " + description);
		ASLSession session = getASLSession();
		CurationFactoryCall fCall;
		try {
			// A failure to get the factory is reported separately from a failure to start the
			// curation, so the log shows which step failed.
			fCall = ASLTimeSeriesExtension.getCurationFactory(CYTATOScope.getScope(session.getScope()));
			log.trace("Created CurationFactory");
		} catch(Exception e) {
			log.error("Error creating CurationFactory", e);
			throw new CSVServiceException(e.getMessage());
		}
		try {
			// The curation is started from an existing resource id and tied to the caller's
			// username.
			StartResponse response = fCall.startCuration(title, description, session.getUsername(), csvId);
			String curationId = response.getId();
			EndpointReferenceType epr = response.getEndpointReference();
			// The status is seeded with the caller's csvLines count, which the listener's progress
			// is then measured against.
			CurationCreationStatus status = new CurationCreationStatus(csvLines);
			CurationServiceCall csc = new CurationServiceCall(epr, CYTATOScope.getScope(session.getScope()), ASLTimeSeriesExtension.getSecurityManager()); 
			// The listener polls the curation through its own service call on a new thread, while
			// this method returns straight away.
			CurationCreationListener listener = new CurationCreationListener(session, csc, status, title);
			Thread thListener = new Thread(listener);
			thListener.start();
			CurationUnderCreation curationUnderCreation = new CurationUnderCreation(curationId, status, listener);
			CurationManager curationManager = getCurationManager();
			// Registering under the service-assigned id is what lets getCurationCreationState find
			// this status later.
			curationManager.addCurationCreation(curationId, curationUnderCreation);
			log.trace("Curation creation started");
			return curationId;
		} catch(Exception e) {
			log.error("Error creating TimeSeries", e);
			throw new CSVServiceException(e.getMessage());
		}
	}

	@Override
	public ArrayList<GWTCSV> listCSV() throws CSVServiceException {
		log.debug("listCSV");
		ASLSession session = getASLSession();
		ImporterFactoryCall fCall = ASLTimeSeriesExtension.getImporterFactory(CYTATOScope.getScope(session.getScope()));
		try {
			// Only items belonging to the session's username are requested, then converted for the
			// GWT client.
			ImportedItem[] iis = fCall.getImportedItemsInfo(session.getUsername());
			ArrayList<GWTCSV> csvs = CSVUtil.convertGWTCSV(iis);
			for(GWTCSV csv :  csvs) log.trace("CSV: " + csv);
			return csvs;
		} catch(Exception e) {
			log.error("Error getting csv list", e);
			throw new CSVServiceException(e.getMessage());
		}
	}

	@Override
	public String getImportedFileName(long ticketId) throws CSVServiceException {
		log.debug("getImportedFileName ticketId: " + ticketId);
		ImportManager importManager = getImportManager();
		ImportTicket importTicket = importManager.getTicket(ticketId);
		if(importTicket == null) throw new CSVServiceException("Wrong ticket id");
		// The name comes from the local ticket, and no remote call is made.
		return importTicket.getFileName();
	}
	
	@Override
	public void cancelUpload(long ticketId)
			throws CSVServiceException {
		log.debug("cancelUpload ticketId: " + ticketId);
		ImportManager importManager = getImportManager();
		// Cancelling is left to the import manager's removal of the ticket.
		importManager.removeImportTicket(ticketId);
	}

	@Override
	public ArrayList<CSVImportStatus> listCSVImportStates() throws CSVServiceException {
		log.debug("listCSVImport");
		ImportManager importManager = getImportManager();
		ArrayList<CSVImportStatus> csvImports = new ArrayList<CSVImportStatus>();
		// Tickets with no saved client status are skipped, so the list can be shorter than the
		// number of tickets.
		for(ImportTicket importTicket : importManager.getImportTickets()) if(importTicket.getImportStatus() != null) csvImports.add(importTicket.getImportStatus());
		return csvImports;
	}

	@Override
	public void saveCSVImportStatus(long ticketId, CSVImportStatus status) throws CSVServiceException {
		log.debug("saveCSVImportStatus ticketId: " + ticketId + " status: " + status);
		ImportManager importManager = getImportManager();
		ImportTicket importTicket = importManager.getTicket(ticketId);
		if(importTicket == null) throw new CSVServiceException("Wrong ticket id");
		// The client's status object is stored as given, and listCSVImportStates later returns it.
		importTicket.setImportStatus(status);
	}

	@Override
	public OperationStatusInfo getCreationStatus(long ticketId)	throws CSVServiceException {
		log.debug("getCreationStatus ticketId: " + ticketId);
		ImportManager importManager = getImportManager();
		// This reads the same upload status as getUploadStatus, because transmission progress is
		// tracked on the same ticket.
		return importManager.getUploadStatus(ticketId);
	}

	@Override
	public GWTCSV getCSV(String csvId) throws CSVServiceException {
		log.debug("getCSV csvId: " + csvId);
		ASLSession session = getASLSession();
		ImporterFactoryCall ifc = ASLTimeSeriesExtension.getImporterFactory(CYTATOScope.getScope(session.getScope()));
		try {
			ImportedItem ii = ifc.getItemInfo(csvId);
			// The single-item result goes through the same CSVUtil conversion that listCSV uses
			// for its array.
			return CSVUtil.convertGWTCSV(ii);
		} catch(Exception e) {
			log.error("Error getting csv", e);
			throw new CSVServiceException(e.getMessage());
		}
	}

	@Override
	public CurationCreationStatus getCurationCreationState(String curationId)
			throws CSVServiceException {
		log.debug("getCurationCreationState curationId: " +  curationId);
		CurationManager curationManager = getCurationManager();
		CurationCreationStatus state = curationManager.getCurationCreationStatus(curationId);
		log.trace("state: " + state);
		return state;
	}

	@Override
	public void openCSV(String csvId) throws CSVServiceException {
		log.debug("openCSV csvId: " + csvId);
		ASLSession session = getASLSession();
		ImporterFactoryCall fCall = ASLTimeSeriesExtension.getImporterFactory(CYTATOScope.getScope(session.getScope()));
		ImportedItem item = null;
		EndpointReferenceType epr;
		try {
			// The item info is fetched first because its id and length are needed to build the CSV
			// held in the session.
			item = fCall.getItemInfo(csvId);
		} catch(Exception e) {
			log.error("Error getting csv", e);
			throw new CSVServiceException(e.getMessage());
		}
		try {
			// open returns the endpoint of a service instance for this resource, and each step
			// reports its own failure.
			epr = fCall.open(csvId);
		} catch(Exception e) {
			log.error("Error opening csv", e);
			throw new CSVServiceException(e.getMessage());
		}
		ImporterServiceCall sCall;
		try {
			sCall = new ImporterServiceCall(epr, CYTATOScope.getScope(session.getScope()), ASLTimeSeriesExtension.getSecurityManager());
		} catch(Exception e) {
			log.error("Error getting csv", e);
			throw new CSVServiceException(e.getMessage());
		} 
		// The session keeps a single open CSV, so opening another one replaces the previous, and
		// closeCSV clears it with null.
		CSV csv = new CSV(item.getId(),item.getLenght(),sCall);
		SessionUtil.setOpenCSV(session, csv);
	}

	@Override
	public void closeCSV() throws CSVServiceException {
		log.debug("closeCSV");
		ASLSession session = getASLSession();
		SessionUtil.setOpenCSV(session, null);
	}

	@Override
	public ArrayList<TSColumnConfig> getCSVColumnConfigurations() throws CSVServiceException {
		log.debug("getCSVColumnConfigurations");
		ASLSession session = getASLSession();
		CSV csv = SessionUtil.getOpenCSV(session);
		if(csv == null) {
			log.error("no csv open");
			throw new CSVServiceException("No CSV open");
		}
		// Column configs are fetched remotely on the first call only and then cached on the open
		// CSV. An empty list is set first, and every failure resets it to null so the next call
		// retries.
		if(csv.getColumnConfigs() == null) {
			csv.setColumnConfigs(new ArrayList<TSColumnConfig>());
			log.trace("getDimensions");
			ColumnDefinition[] columns;
			try {
				columns = csv.getServiceCall().getColumnsDefinition();
				log.trace("dimensions " + columns);
			} catch(Exception e) {
				log.error("Error getting TS ColumnDefinitions", e);
				// Without this reset, a failed fetch would leave an empty list that later calls
				// would return as if it were valid.
				csv.setColumnConfigs(null);
				throw new CSVServiceException(e.getMessage());
			}
			log.trace("#configs: " + columns.length);
			for(ColumnDefinition column : columns) {
				TSUndefinedColumn columnConfig;
				try {
					log.trace("column: " + column.getLabel() + " type: " + column.getColumnType().getValue());
					columnConfig = CSVUtil.convertCSVColumnDefinition(column);
					csv.addColumnConfigs(columnConfig);
				} catch(Exception e) {
					log.error("Error converting column definition",e);
					// The reset also drops entries already added. If column 2 of 3 fails, the one
					// converted entry is discarded rather than cached as a partial list.
					csv.setColumnConfigs(null);
					throw new CSVServiceException(e.getMessage());
				}
			}
		}
		return csv.getColumnConfigs();
	}

	@Override
	public void removeCSV(String csvId) throws CSVServiceException {
		log.debug("removeCSV csvId: " + csvId);
		ASLSession session = getASLSession();
		ImporterFactoryCall fCall = ASLTimeSeriesExtension.getImporterFactory(CYTATOScope.getScope(session.getScope()));
		try {
			fCall.remove(csvId);
		} catch(Exception e) {
			log.error("Error removing csv", e);
			throw new CSVServiceException(e.getMessage());
		} 
	}

	@Override
	public OperationStatusInfo getExportStatus(long exportId)
			throws CSVServiceException {
		log.debug("getExportStatus exportId: " + exportId);
		ASLSession session = getASLSession();
		ExportManager exportManager = SessionUtil.getExportManager(session);
		// Export progress is looked up in the session's ExportManager by the id that
		// startExportingCSV returned.
		return exportManager.getOperation(exportId);
	}

	@Override
	public long startExportingCSV(String name, boolean putHeader,
			String charset, String delimiter, String comment,
			boolean[] columnImports, 
			boolean zipOutputFile, 
			String destinationFolderId) throws CSVServiceException {
		log.debug("startExportingCSV " +
				"name: " + name + " " +
				"putHeader: " + putHeader + ", " +
				"charset: " + charset + ", " +
				"delimiter: " + delimiter + ", " +
				"comment: " + comment + " " +
				"columnImports: " + columnImports + " " +
				"zipOutputFile: " + zipOutputFile + " " +
				"destinationFolder: " + destinationFolderId);
		ASLSession session = getASLSession();
		CSV csv = SessionUtil.getOpenCSV(session);
		if(csv == null) {
			log.error("no csv open");
			throw new CSVServiceException("No CSV open");
		}
		ExportManager exportManager = SessionUtil.getExportManager(session);
		// The operation is created first so that its id exists to return once the listener thread
		// is running.
		OperationStatusInfo operationStatus = exportManager.createOperation();
		String locator;
		try {
			// The export runs on the service side, and the returned locator is handed to
			// ExportListener. The client sees only a generic message on failure, while the log
			// keeps the cause.
			locator = csv.getServiceCall().exportAsCsv(putHeader, delimiter, charset, columnImports);
		} catch(Exception e) {
			log.error("Error requesting ts export", e);
			throw new CSVServiceException("TimeSeries service error.");
		}
		WorkspaceItem item;
		try {
			// Workspace errors are logged with their cause but reach the client only as "Internal
			// error.".
			Workspace area = HomeLibrary.getUserWorkspace(session.getUsername());
			item = area.getItem(destinationFolderId);
		} catch(Exception e) {
			log.error("Error retrivieng the user workspace area", e);
			throw new CSVServiceException("Internal error.");
		}
		// Only plain or shared folders are accepted, and this check is what makes the cast to
		// WorkspaceFolder below valid.
		if(item.getType() != WorkspaceItemType.FOLDER && item.getType() != WorkspaceItemType.SHARED_FOLDER) {
			log.error("The selected folder is: " + item);
			throw new CSVServiceException("Internal error.");
		}
		WorkspaceFolder destinationFolder = (WorkspaceFolder) item;
		// The listener receives the operation status, locator, zip flag, file name and target
		// folder, and runs on its own thread.
		ExportListener exportListener = new ExportListener(operationStatus, locator, zipOutputFile, name, destinationFolder);
		Thread exportTh = new Thread(exportListener);
		exportTh.start();
		// The returned operation id is the key that the client passes to getExportStatus for
		// polling.
		return operationStatus.getOperationId();
	}

	@Override
	public void startCSVImportFromWorkspace(long ticketId, String itemId) throws CSVServiceException {
		log.debug("startCSVImportFromWorkspace ticketId: " + ticketId + " itemId: " + itemId);
		ASLSession session = getASLSession();
		ImportManager importManager = getImportManager();
		ImportTicket importTicket = importManager.getTicket(ticketId);
		// The ticket must exist before anything is read from the workspace, so a bad id fails
		// fast.
		if(importTicket == null) throw new CSVServiceException("Wrong ticket id");
		try {
			Workspace wa = HomeLibrary.getUserWorkspace(session.getUsername());
			WorkspaceItem item = wa.getItem(itemId);
			// The item must be a folder item and then an external file; these two checks make the
			// cast to ExternalFile valid. The CSVServiceException thrown here is not one of the
			// caught types, so it reaches the client unchanged.
			if(item.getType() != WorkspaceItemType.FOLDER_ITEM) {
				log.error("Error starting csv import from workspace, wrong item type: "+item.getType());
				throw new CSVServiceException("Error starting csv import from workspace");
			}
			FolderItem folderItem = (FolderItem) item;
			if(folderItem.getFolderItemType() != FolderItemType.EXTERNAL_FILE) {
				log.error("Error starting csv import from workspace, wrong item type: "+folderItem.getFolderItemType());
				throw new CSVServiceException("Error starting csv import from workspace");
			}
			// UPLOADING is set before the thread starts, so the first getUploadStatus poll already
			// reflects the upload.
			importTicket.setStatus(ImportStatus.UPLOADING);
			ExternalFile externalFile = (ExternalFile) folderItem;
			WorkspaceUploadListener uploadListener = new WorkspaceUploadListener(importTicket, externalFile);
			Thread uploadThread = new Thread(uploadListener);
			uploadThread.start();
		} catch (InternalErrorException e) {
			log.error("Error starting csv import from workspace", e);
			throw new CSVServiceException("Error starting csv import from workspace");
		} catch (HomeNotFoundException e) {
			log.error("Error starting csv import from workspace", e);
			throw new CSVServiceException("Error starting csv import from workspace");
		} catch (WorkspaceFolderNotFoundException e) {
			log.error("Error starting csv import from workspace", e);
			throw new CSVServiceException("Error starting csv import from workspace");
		} catch (ItemNotFoundException e) {
			log.error("Error starting csv import from workspace", e);
			throw new CSVServiceException("Error starting csv import from workspace");
		}
	}
	
}
