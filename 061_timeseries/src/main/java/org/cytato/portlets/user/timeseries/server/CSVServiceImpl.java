/*
 * Serves the browser's CSV remote calls for one user session. Each call finds the user's session
 * through the current HTTP request, then works either on per-session managers for imports,
 * curations and exports, or on the remote time-series importer and curation factories. An import
 * follows a ticket: createImportTicket issues the id, an upload or startCSVImportFromWorkspace
 * supplies the file, configCSV, checkCSV and getCSVHeader inspect it, and startCreatingCSV hands
 * the data to a background sender. Long work runs on new threads, and the client polls the status
 * methods with the returned id. Browsing and export act on the single CSV that openCSV stores in
 * the session.
 */
package org.cytato.portlets.user.timeseries.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.contentmanagement.timeseriesservice.calls.curation.CurationFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.calls.curation.CurationServiceCall;
import org.cytato.contentmanagement.timeseriesservice.calls.importer.ImporterFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.calls.importer.ImporterServiceCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.CreateImportResponse;
import org.cytato.contentmanagement.timeseriesservice.stubs.ImportedItem;
import org.cytato.contentmanagement.timeseriesservice.stubs.StartResponse;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.ColumnDefinition;
import org.cytato.portlets.user.homelibrary.home.HomeLibrary;
import org.cytato.portlets.user.homelibrary.home.exceptions.HomeNotFoundException;
import org.cytato.portlets.user.homelibrary.home.exceptions.InternalErrorException;
import org.cytato.portlets.user.homelibrary.home.workspace.Workspace;
import org.cytato.portlets.user.homelibrary.home.workspace.WorkspaceFolder;
import org.cytato.portlets.user.homelibrary.home.workspace.WorkspaceItem;
import org.cytato.portlets.user.homelibrary.home.workspace.WorkspaceItemType;
import org.cytato.portlets.user.homelibrary.home.workspace.exceptions.ItemNotFoundException;
import org.cytato.portlets.user.homelibrary.home.workspace.exceptions.WorkspaceFolderNotFoundException;
import org.cytato.portlets.user.homelibrary.home.workspace.folder.FolderItem;
import org.cytato.portlets.user.homelibrary.home.workspace.folder.FolderItemType;
import org.cytato.portlets.user.homelibrary.home.workspace.folder.items.ExternalFile;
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

/**
 * The Class CSVServiceImpl.
 */
public class CSVServiceImpl extends RemoteServiceServlet implements CSVService {

	private static final long serialVersionUID = -9169664139806460104L;
	
	/** Publisher. */
	protected static final String publisher = "D4Science consortium";
	
	/** Type. */
	protected static final String type = "dataset";

	/** The logger. */
	protected static Logger logger = Logger.getLogger("CSVService");

	static{logger.setLevel(Level.ALL);}
	
	/**
	 * Gets the aSL session.
	 *
	 * @return the aSL session
	 * @throws CSVServiceException the CSV service exception
	 */
	protected ASLSession getASLSession() throws CSVServiceException{
		// Resolves the session from the HTTP request bound to the current RPC thread, so this
		// works only while a call is being served. A failure of any exception type becomes a
		// CSVServiceException carrying the cause message, and that is how every public method
		// below reports a missing session.
		try{
			return SessionUtil.getASLSession(this.getThreadLocalRequest().getSession());

		}catch(Exception e){
			logger.error("Error occured getting the ASLSession" , e);
			throw new CSVServiceException("Error getting the user session: " + e.getMessage());
		}
	}
	
	/**
	 * Gets the import manager.
	 *
	 * @return the import manager
	 * @throws CSVServiceException the CSV service exception
	 */
	protected ImportManager getImportManager() throws CSVServiceException{
		// The manager is looked up again through the session on each call. Nothing is cached on
		// the servlet, which serves every user.
		ASLSession session = this.getASLSession();
		return SessionUtil.getImportManager(session);
	}
	
	/**
	 * Gets the curation manager.
	 *
	 * @return the curation manager
	 * @throws CSVServiceException the CSV service exception
	 */
	protected CurationManager getCurationManager() throws CSVServiceException{
		// Same lookup pattern as getImportManager, for the per-session curation manager.
		ASLSession session = this.getASLSession();
		return SessionUtil.getCurationManager(session);
	}
	
	@Override
	public long createImportTicket() throws CSVServiceException {
		
		logger.debug("createImportTicket");
		try{
			ASLSession session = getASLSession();
			
			ImportManager importManager = SessionUtil.getImportManager(session);

			// The returned id is the key that every later ticket call takes. The ticket itself
			// stays in this session's ImportManager.
			ImportTicket ticket = importManager.createImportTicket();
			
			logger.trace("TickedId: " +  ticket.getId());
			return ticket.getId();
			
		}catch(Exception e){
			logger.error("Error creating the import ticket" , e);
			throw new CSVServiceException(e.getMessage());
		}
	
	}

	@Override
	public OperationStatusInfo getUploadStatus(long ticketId)
			throws CSVServiceException {

		logger.debug("getUploadStatus " + ticketId);
		try {
			
			ImportManager importManager = this.getImportManager();
			
			// Any exception from the manager reaches the client as a CSVServiceException carrying
			// the cause message.
			OperationStatusInfo status = importManager.getUploadStatus(ticketId);
			logger.trace("Status: " + status);
			return status;

		} catch (Exception e) {
			logger.error("Error getting the upload status", e);
			throw new CSVServiceException(e.getMessage());
		}
		
	}

	@Override
	public CharsetInfo getCharsetInfo() throws CSVServiceException {
		logger.debug("getCharsetInfo");

		try {
			// Lists every charset name the JVM supports, in the sorted key order of the
			// availableCharsets map, and proposes the JVM default as the selection.
			return new CharsetInfo(new LinkedList<String>(Charset
					.availableCharsets().keySet()), Charset.defaultCharset()
					.displayName());
		} catch (Exception e) {
			logger.error("Error getting the charset information", e);
			throw new CSVServiceException("Error getting the charset information: " +
					e.getMessage());
		}
	}

	@Override
	public CharsetInfo getCharsetInfo(long ticketId) throws CSVServiceException {
		logger.debug("getCharsetInfo ticketId: " + ticketId);

		try
		{
			ImportManager importManager = this.getImportManager();
			
			ImportTicket importTicket = importManager.getTicket(ticketId);
			// This throw is inside the try, so the outer catch rewraps it, and the client sees
			// "Error getting the charset information: Wrong ticket id".
			if(importTicket == null)
				throw new CSVServiceException("Wrong ticket id");
			
			String encoding = null;
			
			// Guessing is best-effort. An IOException is only logged and leaves encoding null.
			try{
				encoding = CSVUtil.guessEncoding(importTicket.getImportedFile());
			}catch(IOException ioe){
				logger.warn("Error guessing encoding" , ioe);
			}
			logger.trace("Guessed encoding: " + encoding);
			// With no guess, the JVM default charset name is proposed instead, so the returned
			// selection is never null.
			encoding = encoding == null?Charset.defaultCharset().displayName():encoding;
			logger.trace("Encoding: " + encoding);
			
			return new CharsetInfo(new LinkedList<String>(Charset
					.availableCharsets().keySet()), encoding);
		} catch (Exception e) {
			logger.error("Error getting the charset information", e);
			throw new CSVServiceException("Error getting the charset information: " +
					e.getMessage());
		}
	}

	@Override
	public CSVCheckResult checkCSV(long ticketId, int errorsLimit,
			int linesLimit) throws CSVServiceException {

		logger.debug("checkCSV ticketId: " + ticketId + " errorsLimit: " + errorsLimit+" linesLimit: "+linesLimit);
		
		ImportManager importManager = this.getImportManager();
		
		// Unlike getCharsetInfo(long), this lookup is outside the try, so an unknown id reaches
		// the client with the bare message "Wrong ticket id".
		ImportTicket importTicket = importManager.getTicket(ticketId);
		if(importTicket == null)
			throw new CSVServiceException("Wrong ticket id");
		
		try{
			// Parses the uploaded file with the ticket's current parsing settings, so the result
			// reflects whatever configCSV last stored. errorsLimit and linesLimit are passed
			// through unchanged.
			return CSVUtil.checkCSV(importTicket.getImportedFile(), importTicket.getParsingConfig(), errorsLimit, linesLimit);
		}catch(Exception e){
			logger.error("Error checking the csv" , e);
			throw new CSVServiceException(e.getMessage());
		}
	}

	@Override
	public void configCSV(long ticketId, boolean haveHeader, String charset,
			String delimiter, String comment) throws CSVServiceException {
		logger.debug("configCSV ticketId: " + ticketId+", haveHeader: "+haveHeader+", charset: "+charset+", delimiter: "+delimiter+" , comment: "+comment);
		
		ImportManager importManager = this.getImportManager();
		
		ImportTicket importTicket = importManager.getTicket(ticketId);
		if(importTicket == null)
			throw new CSVServiceException("Wrong ticket id");
		
		// The status changes before the arguments are parsed, so a call that then fails leaves the
		// ticket in CONFIGURING with its previous parsing settings.
		importTicket.setStatus(ImportStatus.CONFIGURING);
		
		try{
			// Charset.forName throws for an unknown or illegal name. That failure, and the charAt
			// failures below, all become a CSVServiceException with the exception message.
			Charset cs = Charset.forName(charset);
			// Only the first character of each string is kept, so a delimiter of ";;" gives ';'.
			// An empty delimiter or comment string throws StringIndexOutOfBoundsException, and a
			// null one throws NullPointerException; both are reported through the catch.
			char delimiterc = delimiter.charAt(0);
			char commentc = comment.charAt(0);
			// The parsing config is changed in one call, reached only after all four values have
			// been parsed.
			importTicket.getParsingConfig().update(cs, delimiterc, commentc, haveHeader);
		}catch(Exception e){
			logger.error("Error configuring the CSV" , e);
			throw new CSVServiceException(e.getMessage());
		}
		
	}

	@Override
	public ArrayList<String> getCSVHeader(long ticketId)
			throws CSVServiceException {

		logger.debug("getCSVHeader ticketId: " + ticketId);
		
		ImportManager importManager = this.getImportManager();
		
		ImportTicket importTicket = importManager.getTicket(ticketId);
		if(importTicket == null)
			throw new CSVServiceException("Wrong ticket id");
		
		try{
			// The settings stored by configCSV, such as the delimiter, charset and header flag,
			// decide which names come back.
			return CSVUtil.getHeader(importTicket.getImportedFile(), importTicket.getParsingConfig());
		}catch(Exception e){
			logger.error("Error getting the csv header" , e);
			throw new CSVServiceException(e.getMessage());
		}
	}

	@Override
	public String startCreatingCSV(long ticketId, String title,
			String description, String source, String rights,
			boolean skipInvalidLines, boolean[] columnImports, boolean normalize,
			String normalizedColumnName, String valueColumnName, boolean[] columnToNormalizeFlags)
			throws CSVServiceException {
		logger.debug("startCreatingCSV ticketId: " + ticketId + " title: "
				+ title + " description: " + description + " source: " + source
				+ " rights: " + rights + " skipInvalidLines: " + skipInvalidLines+" columnImports: "+columnImports+ 
				" normalize: "+normalize+" normalizedColumnName: "+normalizedColumnName+
				" quantityColumnName: "+valueColumnName+" columnToNormalizeFlags: "+columnToNormalizeFlags);

		ImportManager importManager = this.getImportManager();

		ImportTicket importTicket = importManager.getTicket(ticketId);
		if (importTicket == null)
			throw new CSVServiceException("Wrong ticket id");

		// The title is stored before any remote call, so it stays on the ticket even if creation
		// fails below.
		importTicket.setCsvTitle(title);
		
		ASLSession session = this.getASLSession();
		
		// The importer factory is taken for the user's current scope, and the resource created
		// below lives in that scope.
		ImporterFactoryCall fCall = ASLTimeSeriesExtension.getImporterFactory(session.getScope());
		CreateImportResponse response;
		try {
			
			// The column selection is stored before the create call, so it also stays on the
			// ticket if that call fails.
			importTicket.setColumnsToImports(columnImports);
			// Creates the resource on the service from the given metadata plus the fixed publisher
			// and type. The response carries both the reference id returned to the client and the
			// endpoint used below.
			response = fCall.create(title, description,
					session.getUsername(), publisher, rights, source, type);
			
			logger.trace("creating the csv resource "+response.getReferenceId());

		}catch (Exception e) {
			// Each failure marks the ticket FAILED, so status polling can report it, and then
			// rethrows with the cause message.
			importTicket.setStatus(ImportStatus.FAILED);
			logger.error("Error creating the csv resource", e);
			throw new CSVServiceException(e.getMessage());
		}
		
		ImporterServiceCall sCall;
		
		try{
			sCall = new ImporterServiceCall(response.getEndpointReference(), session.getScope(), ASLTimeSeriesExtension.getSecurityManager());
		}catch(Exception e){
			importTicket.setStatus(ImportStatus.FAILED);
			logger.error("Error creating the csv resource", e);
			throw new CSVServiceException(e.getMessage());
		}
		
		importTicket.setServiceCall(sCall);
		// Progress is reset before the status becomes TRANSMITTING, so progress counted in the
		// earlier stage is not shown under the new status.
		importTicket.resetProgress();
		importTicket.setStatus(ImportStatus.TRANSMITTING);
		
		// The normalization options go straight to the sender and are not stored on the ticket.
		CSVSender sender = new CSVSender(session, importTicket, sCall, normalize, normalizedColumnName, valueColumnName, columnToNormalizeFlags);
		
		// The data is sent on a new thread, so this method returns the reference id at once. Later
		// progress is read through getCreationStatus, which asks the ImportManager with the same
		// ticket id.
		Thread th = new Thread(sender);
		th.start();
		
		return response.getReferenceId();
		
	}
	
	@Override
	public String startCreatingCuration(String csvId, long csvLines,
			String title, String description) throws CSVServiceException {
		logger.debug("createCuration csvId: "+ csvId+" csvLines: "+csvLines+" title: "+ title+ " description: "+description);
		
		ASLSession session = this.getASLSession();
		
		CurationFactoryCall fCall;
		try{
		 // Creating the factory has its own catch, so its failure is logged apart from failures of
		 // the start request.
		 fCall = ASLTimeSeriesExtension.getCurationFactory(session.getScope());
		 logger.trace("Created CurationFactory");
		}catch(Exception e){
			logger.error("Error creating CurationFactory" , e);
			throw new CSVServiceException(e.getMessage());
		}
		
		try{
			
			// Asks the service to build a curation from the CSV with id csvId. The response gives
			// the curation id and the endpoint of the new curation resource.
			StartResponse response = fCall.startCuration(title, description, session.getUsername(), csvId);
			
			String curationId = response.getId();
			EndpointReferenceType epr = response.getEndpointReference();
			
			// csvLines only seeds the status object; this method does not check it against the
			// CSV.
			CurationCreationStatus status = new CurationCreationStatus(csvLines);
			
			CurationServiceCall csc = new CurationServiceCall(epr, session.getScope(), ASLTimeSeriesExtension.getSecurityManager());
			
			// The same status instance goes to the listener and, below, to the record registered
			// with the manager.
			CurationCreationListener listener = new CurationCreationListener(session, csc, status, title); 
			
			// The listener starts before the registration below, so it runs whatever the later
			// steps do.
			Thread thListener = new Thread(listener);
			thListener.start();
			
			CurationUnderCreation curationUnderCreation = new CurationUnderCreation(curationId, status, listener);
			
			CurationManager curationManager = getCurationManager();
			
			// Registering under curationId is what lets getCurationCreationState find the status
			// by that id later.
			curationManager.addCurationCreation(curationId, curationUnderCreation);
			
			logger.trace("Curation creation started");
			
			return curationId;
			
		}catch (Exception e) {
			logger.error("Error creating TimeSeries", e);
			throw new CSVServiceException(e.getMessage());
		}

	}

	@Override
	public ArrayList<GWTCSV> listCSV() throws CSVServiceException {
		
		logger.debug("listCSV");
		ASLSession session = this.getASLSession();
		
		ImporterFactoryCall fCall = ASLTimeSeriesExtension.getImporterFactory(session.getScope());

		try{
			// The factory is asked with the session's username, so only that user's imported items
			// come back.
			ImportedItem[] iis = fCall.getImportedItemsInfo(session.getUsername());
		
			// Each service item is converted to the client model by CSVUtil.
			ArrayList<GWTCSV> csvs = CSVUtil.convertGWTCSV(iis);
			
			for(GWTCSV csv:csvs)
				logger.trace("CSV: "+csv);
			
			return csvs;

		}catch(Exception e){
			logger.error("Error getting csv list" , e);
			throw new CSVServiceException(e.getMessage());

		}
	}

	@Override
	public String getImportedFileName(long ticketId) throws CSVServiceException {
		
		logger.debug("getImportedFileName ticketId: " + ticketId);
		ImportManager importManager = this.getImportManager();
		
		ImportTicket importTicket = importManager.getTicket(ticketId);
		if(importTicket == null)
			throw new CSVServiceException("Wrong ticket id");
		
		// Returns the stored name without reading the file.
		return importTicket.getFileName();
	}

	@Override
	public void cancelUpload(long ticketId) throws CSVServiceException {
		logger.debug("cancelUpload ticketId: " + ticketId);
		
		ImportManager importManager = this.getImportManager();
		
		// There is no null check here, so the outcome for an unknown id is left to ImportManager.
		importManager.removeImportTicket(ticketId);
	}

	@Override
	public ArrayList<CSVImportStatus> listCSVImportStates() throws CSVServiceException {
		
		logger.debug("listCSVImport");
		ImportManager importManager = this.getImportManager();
		
		ArrayList<CSVImportStatus> csvImports = new ArrayList<CSVImportStatus>();
		// Tickets whose saved client status is null are skipped, so the list can be shorter than
		// the number of tickets.
		for(ImportTicket importTicket : importManager.getImportTickets())
			if(importTicket.getImportStatus() != null)
				csvImports.add(importTicket.getImportStatus()); 
		
		return csvImports;
	}

	@Override
	public void saveCSVImportStatus(long ticketId,
			CSVImportStatus status) throws CSVServiceException {
		
		logger.debug("saveCSVImportStatus ticketId: " + ticketId + " status: " + status);
		ImportManager importManager = this.getImportManager();
		
		ImportTicket importTicket = importManager.getTicket(ticketId);
		if(importTicket == null)
			throw new CSVServiceException("Wrong ticket id");
		
		// Stores the client's status object on the ticket, where listCSVImportStates reads it
		// back.
		importTicket.setImportStatus(status);
	}

	@Override
	public OperationStatusInfo getCreationStatus(long ticketId)
			throws CSVServiceException {
		
		logger.debug("getCreationStatus ticketId: " + ticketId);
		
		ImportManager importManager = this.getImportManager();
		
		// Reads the same ImportManager status as getUploadStatus, so one ticket id serves both the
		// upload and the creation stage. Unlike the other ticket methods, there is no ticket check
		// here.
		return importManager.getUploadStatus(ticketId);
	}

	@Override
	public GWTCSV getCSV(String csvId) throws CSVServiceException {
		
		logger.debug("getCSV csvId: "+csvId);
		
		ASLSession session = getASLSession();
		
		ImporterFactoryCall ifc = ASLTimeSeriesExtension.getImporterFactory(session.getScope());
		
		try{
			// A single remote lookup. Any error it throws comes back as a CSVServiceException with
			// the cause message.
			ImportedItem ii = ifc.getItemInfo(csvId);
			
			return CSVUtil.convertGWTCSV(ii);
		}catch(Exception e){
			logger.error("Error getting csv" , e);
			throw new CSVServiceException(e.getMessage());
		}
	}

	@Override
	public CurationCreationStatus getCurationCreationState(String curationId) throws CSVServiceException {
		
		logger.debug("getCurationCreationState curationId: "+ curationId);

		CurationManager curationManager = this.getCurationManager();
		
		CurationCreationStatus state = curationManager.getCurationCreationStatus(curationId);
		
		logger.trace("state: "+state);
		
		return state;
	}

	@Override
	public void openCSV(String csvId) throws CSVServiceException {
		
		logger.debug("openCSV csvId: "+csvId);
		
		ASLSession session = getASLSession();
		
		ImporterFactoryCall fCall = ASLTimeSeriesExtension.getImporterFactory(session.getScope());
		
		// item and epr are filled in separate try blocks, so the log tells which remote step
		// failed.
		ImportedItem item = null;
		EndpointReferenceType epr;
		
		try{
			
			item = fCall.getItemInfo(csvId);	
			
		}catch(Exception e){
			logger.error("Error getting csv" , e);
			throw new CSVServiceException(e.getMessage());
		}
		
		try {
			
			// The endpoint returned here is what the column and export calls later use through the
			// session CSV.
			epr = fCall.open(csvId);
			
		} catch (Exception e) {
			logger.error("Error opening csv" , e);
			throw new CSVServiceException(e.getMessage());
		}
		
		ImporterServiceCall sCall;

		try{
			sCall = new ImporterServiceCall(epr, session.getScope(), ASLTimeSeriesExtension.getSecurityManager());
			
		}catch (Exception e) {
			logger.error("Error getting csv" , e);
			throw new CSVServiceException(e.getMessage());
		}
		
		// The CSV is built only after all three remote steps succeed, so a failed open leaves any
		// earlier session entry untouched.
		CSV csv = new CSV(item.getId(), item.getLenght(), sCall);
		
		// There is one open CSV per session. The column and export methods read this entry, and
		// closeCSV clears it by storing null.
		SessionUtil.setOpenCSV(session, csv);
	}

	@Override
	public void closeCSV() throws CSVServiceException {
		
		logger.debug("closeCSV");
		ASLSession session = this.getASLSession();
		SessionUtil.setOpenCSV(session, null);
	}

	@Override
	public ArrayList<TSColumnConfig> getCSVColumnConfigurations()
			throws CSVServiceException {
		
		logger.debug("getCSVColumnConfigurations");
		ASLSession session = this.getASLSession();
		CSV csv = SessionUtil.getOpenCSV(session);
		// Both column browsing and export need a CSV opened by openCSV in this session.
		if(csv == null){
			logger.error("no csv open");
			throw new CSVServiceException("No CSV open");
		}
		
		// Column configs are fetched from the service once and then cached on the open CSV. The
		// empty list is installed before the fetch. If the fetch or a conversion throws, the cache
		// is cleared, so a later call asks the service again.
		if(csv.getColumnConfigs() == null){
			csv.setColumnConfigs(new ArrayList<TSColumnConfig>());
			
			logger.trace("getDimensions");
			
			ColumnDefinition[] columns;
			
			try{
				columns = csv.getServiceCall().getColumnsDefinition();
				
				logger.trace("dimensions " + columns);
			}catch (Exception e) {
				logger.error("Error getting TS ColumnDefinitions" , e);
				csv.setColumnConfigs(null);
				throw new CSVServiceException(e.getMessage());
			}
			
			logger.trace("#configs: "+columns.length);
			
			// Columns are converted in service order. The first column that fails to convert
			// aborts the call and clears the cache.
			for(ColumnDefinition column:columns){
				
				try{
					
					logger.trace("column: "+column.getLabel()+" type: "+column.getColumnType().getValue());
					
					TSUndefinedColumn columnConfig = CSVUtil.convertCSVColumnDefinition(column);
					
					csv.addColumnConfigs(columnConfig);
					
				}catch (Exception e) {
					logger.error("Error converting column definition" , e);
					csv.setColumnConfigs(null);
					throw new CSVServiceException(e.getMessage());
				}
			}
		}
		
		// After the first successful fill, this returns the cached list without any remote call.
		return csv.getColumnConfigs();
	}

	@Override
	public void removeCSV(String csvId) throws CSVServiceException {
		
		logger.debug("removeCSV csvId: "+csvId);

		ASLSession session = getASLSession();
		
		ImporterFactoryCall fCall = ASLTimeSeriesExtension.getImporterFactory(session.getScope());
		
		try{
			// Removal is delegated to the factory. The open CSV in the session is not cleared
			// here, even when it has this id.
			fCall.remove(csvId);
		}catch(Exception e){
			logger.error("Error removing csv" , e);
			throw new CSVServiceException(e.getMessage());
		}
	}

	@Override
	public OperationStatusInfo getExportStatus(long exportId) throws CSVServiceException {
		
		logger.debug("getExportStatus exportId: "+exportId);
		
		ASLSession session = this.getASLSession();
		
		ExportManager exportManager = SessionUtil.getExportManager(session);
		
		// Export progress is tracked per session by the operation id that startExportingCSV
		// returns.
		return exportManager.getOperation(exportId);
	}

	@Override
	public long startExportingCSV(String name, boolean putHeader,
			String charset, String delimiter, String comment,
			boolean[] columnImports, boolean zipOutputFile, String destinationFolderId)
			throws CSVServiceException {
		
		logger.debug("startExportingCSV name: " + name+ " putHeader: "+putHeader+", charset: "+charset+", delimiter: "+delimiter+", comment: "+comment+" columnImports: "+columnImports+" zipOutputFile: "+zipOutputFile+" destinationFolder: "+destinationFolderId);

		ASLSession session = this.getASLSession();
		
		CSV csv = SessionUtil.getOpenCSV(session);
		if(csv == null){
			logger.error("no csv open");
			throw new CSVServiceException("No CSV open");
		}
		
		ExportManager exportManager = SessionUtil.getExportManager(session);
		
		// The operation is created before the remote request. Its id reaches the client only if
		// every later step succeeds.
		OperationStatusInfo operationStatus = exportManager.createOperation();
		
		String locator;
		try{
			// The service exports the selected columns and returns a locator, which is passed to
			// the listener. The underlying error text is replaced by a generic message for the
			// client.
			locator = csv.getServiceCall().exportAsCsv(putHeader, delimiter, charset, columnImports);
		}catch (Exception e) {
			logger.error("Error requesting ts export" , e);
			throw new CSVServiceException("TimeSeries service error.");
		}
		
		WorkspaceItem item;
		try{
			Workspace area = HomeLibrary.getUserWorkspace(session);
			item = area.getItem(destinationFolderId);
		}catch (Exception e) {
			logger.error("Error retrivieng the user workspace area" , e);
			throw new CSVServiceException("Internal error.");
		}
		
		// Only plain or shared folders can receive the file. Any other item type is refused with
		// the same generic message, which also makes the cast below valid.
		if(item.getType() != WorkspaceItemType.FOLDER && item.getType() != WorkspaceItemType.SHARED_FOLDER){
			logger.error("The selected folder is: " + item);
			throw new CSVServiceException("Internal error.");
		}
		
		WorkspaceFolder destinationFolder = (WorkspaceFolder)item;
		
		// The listener receives the status object created above for this operation id.
		// zipOutputFile and name are handed to it for writing into destinationFolder.
		ExportListener exportListener = new ExportListener(operationStatus, locator, zipOutputFile, name, destinationFolder);
		Thread exportTh = new Thread(exportListener);
		
		exportTh.start();
		
		// Returns as soon as the thread starts; the client then polls getExportStatus with this
		// id.
		return operationStatus.getOperationId();
	}

	@Override
	public void startCSVImportFromWorkspace(long ticketId, String itemId)
			throws CSVServiceException {
		
		logger.debug("startCSVImportFromWorkspace ticketId: "+ ticketId+" itemId: "+itemId);
		
		ASLSession session = this.getASLSession();
		
		ImportManager importManager = this.getImportManager();
		
		ImportTicket importTicket = importManager.getTicket(ticketId);
		if(importTicket == null)
			throw new CSVServiceException("Wrong ticket id");
		
		try{
			
			Workspace wa = HomeLibrary.getUserWorkspace(session);
			
			WorkspaceItem item = wa.getItem(itemId);
			
			// Only a file inside a folder is accepted. The item must first be a FOLDER_ITEM, and
			// then that folder item must be an EXTERNAL_FILE, which makes both casts below valid.
			if(item.getType() != WorkspaceItemType.FOLDER_ITEM){
				logger.error("Error starting csv import from workspace, wrong item type: "+ item.getType());
				// CSVServiceException is not among the catches below, so this error reaches the
				// client directly.
				throw new CSVServiceException("Error starting csv import from workspace");
			}
			
			FolderItem folderItem = (FolderItem) item;
			
			if(folderItem.getFolderItemType() != FolderItemType.EXTERNAL_FILE){
				logger.error("Error starting csv import from workspace, wrong item type: "+ folderItem.getFolderItemType());
				throw new CSVServiceException("Error starting csv import from workspace");
			}
			
			// UPLOADING is set before the thread starts, so a poll made right after this call
			// already sees the upload stage.
			importTicket.setStatus(ImportStatus.UPLOADING);

			ExternalFile externalFile = (ExternalFile)folderItem;
			
			// The listener works on the ticket with the workspace file on its own thread, and this
			// method returns before that work ends.
			WorkspaceUploadListener uploadListener = new WorkspaceUploadListener(importTicket, externalFile);
			
			Thread uploadThread = new Thread(uploadListener);
			uploadThread.start();

		}catch(InternalErrorException e){
			logger.error("Error starting csv import from workspace" , e);
			throw new CSVServiceException("Error starting csv import from workspace");			
		}catch(HomeNotFoundException e){
			logger.error("Error starting csv import from workspace" , e);
			throw new CSVServiceException("Error starting csv import from workspace");		
		}catch(WorkspaceFolderNotFoundException e){
			logger.error("Error starting csv import from workspace" , e);
			throw new CSVServiceException("Error starting csv import from workspace");			
		}catch(ItemNotFoundException e){
			logger.error("Error starting csv import from workspace" , e);
			throw new CSVServiceException("Error starting csv import from workspace");			
		}
	}
}
