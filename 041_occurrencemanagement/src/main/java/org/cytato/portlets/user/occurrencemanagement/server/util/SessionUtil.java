/*
 * Resolves the ASL session for an HTTP session and creates per-session service objects on first
 * use, storing them as ASL session attributes. When the HTTP session has no username,
 * getAslSession falls back to a fixed test user and scope. getService and getCsvImportServer each
 * look up their object under a fixed key and create it only when absent, so later calls with the
 * same ASL session get the same instance.
 */
package org.cytato.portlets.user.occurrencemanagement.server.util;

import java.util.HashMap;

import javax.servlet.http.HttpSession;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.utils.logging.CYTATOClientLog;
import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.portlets.user.csvimportwizard.server.csv.CSVTargetRegistry;
import org.cytato.portlets.user.occurrencemanagement.server.csv.CsvImportServer;
import org.cytato.portlets.user.occurrencemanagement.server.service.ReconciliationService;

public class SessionUtil {
	
	public static final String USERNAME_ATTRIBUTE = "username";
    public static final String RECONCILIATION_SERVICE = "occurrences_reconciliation_service";
    /**
     * Attribute key under which the CSV import server is stored in the ASL session.
     */
    private static final String CSV_SERVICE = "csv_service";

    public static final String TEST_SCOPE = "/cytato";
    public static final String TEST_USER = "test.user";

	public static CYTATOClientLog logger = new CYTATOClientLog("SessionUtil");
	
	public static HashMap<String, ReconciliationService> mapReconcilationService = new HashMap<String, ReconciliationService>();
	
	public static ASLSession getAslSession(HttpSession httpSession) {
		
		String sessionID = httpSession.getId();
		String user = (String) httpSession.getAttribute(USERNAME_ATTRIBUTE); 
		
		if (user == null) {
			// testing enviroment
			logger.error("WORKSPACE PORTLET STARTING IN TEST MODE - NO USER FOUND");
			
			// Writing the test user back means later calls for this HTTP session take the normal
			// branch, which does not set the test scope again.
			httpSession.setAttribute(USERNAME_ATTRIBUTE, TEST_USER); 
			
			ASLSession session = SessionManager.getInstance().getASLSession(sessionID, TEST_USER);
			
			session.setScope(TEST_SCOPE);
			return session;
		} else 
			return SessionManager.getInstance().getASLSession(sessionID, user);
		
	}
	
	public static ReconciliationService getService(ASLSession asl) throws Exception{
		ReconciliationService service = (ReconciliationService) asl.getAttribute(RECONCILIATION_SERVICE);
		
		if (service==null){
			logger.trace("Service not found, creating it");
			CYTATOScope scope = asl.getScope();
			// The new service is built from the session's current scope, so it keeps that scope
			// after any later scope change.
			service = new ReconciliationService(scope, asl);
			asl.setAttribute(RECONCILIATION_SERVICE, service);
		}
		
		return service;
	}
	
	

	public static CsvImportServer getCsvImportServer(ASLSession asl) throws Exception {
		
		CsvImportServer csvImportService = (CsvImportServer) asl.getAttribute(CSV_SERVICE);
        
        if(csvImportService == null) {
        	logger.trace("CsvImportServer not found, creating it");
        	
        	csvImportService = new CsvImportServer();
        	// Registration happens only when the server is first created, so each ASL session adds
        	// one entry to the shared registry.
        	CSVTargetRegistry.getInstance().add(csvImportService);
            
        	asl.setAttribute(CSV_SERVICE, csvImportService);
        }
         
        return csvImportService; 
	}

	/**
	 * @return the logger
	 */
	public static CYTATOLog getLogger() {
		return logger;
	}


}
