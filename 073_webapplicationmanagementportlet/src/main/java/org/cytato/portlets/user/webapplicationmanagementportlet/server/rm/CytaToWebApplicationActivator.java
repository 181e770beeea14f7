/*
 * Activates or deactivates one deployed web application on the node that hosts it, as a Runnable
 * run on a background thread. run first resolves the GHN Manager stub for the instance's GHN id
 * through ISUtil. It then asks that stub to activate or deactivate the running instance of type
 * "WebApp" named after the application. Progress is reported only through the shared
 * OperationProgress: elaborated length 1 once the stub is found, a failure with a message and
 * stack-trace detail on any exception or a false reply, and COMPLETED followed by an access-log
 * entry on success.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.server.rm;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.common.vremanagement.ghnmanager.stubs.GHNManagerPortType;
import org.cytato.common.vremanagement.ghnmanager.stubs.RIData;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgress;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationState;
import org.cytato.portlets.user.webapplicationmanagementportlet.server.accesslog.AccessLogUtil;
import org.cytato.portlets.user.webapplicationmanagementportlet.server.util.ISUtil;
import org.cytato.portlets.user.webapplicationmanagementportlet.server.util.Util;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationInstanceShortInformation;

public class CytaToWebApplicationActivator implements Runnable {
	
	protected Logger logger = Logger.getLogger(CytaToWebApplicationActivator.class);
	
	/**
	 * Guards the one-time console appender setup across all instances; it is read and written only
	 * under the class lock in the constructor.
	 */
	private static boolean consoleAppenderAdded = false;
	
	protected OperationProgress operationProgress;
	
	protected String user;
	
	protected CYTATOScope scope;
	
	protected CYTATOSecurityManager securityManager;
	
	protected WebApplicationInstanceShortInformation application;
	
	/**
	 * true calls activateRI and false calls deactivateRI; it also picks the failure messages and
	 * the access-log entry.
	 */
	protected boolean activate;
	
	/**
	 * @param operationProgress
	 * @param user 
	 * @param scope
	 * @param securityManager
	 * @param application
	 * @param activate true to activate the application, false to deactivate it
	 */
	public CytaToWebApplicationActivator(OperationProgress operationProgress,
			String user, CYTATOScope scope, CYTATOSecurityManager securityManager,
			WebApplicationInstanceShortInformation application, boolean activate) {
		super();
		this.operationProgress = operationProgress;
		this.user = user;
		this.scope = scope;
		this.securityManager = securityManager;
		this.application = application;
		this.activate = activate;
		
		// log4j hands back the same Logger for the same class name to every instance. Without this
		// class-wide flag, each new activator would add another appender, and every message would
		// be printed once more per instance created.
		synchronized (CytaToWebApplicationActivator.class) {
			if (!consoleAppenderAdded) {
				ConsoleAppender ca = new ConsoleAppender(
						new SimpleLayout());
				ca.setThreshold(Level.ALL);    
				ca.activateOptions();
				logger.addAppender(ca );
				consoleAppenderAdded = true;
			}
		}
		logger.setLevel(Level.ALL);
	}
	
	@Override
	public void run(){
		logger.trace("searching the ghn manager pt, ghnId: " + this.application.getGHNID());
		GHNManagerPortType pt;
		try {
			pt = ISUtil.getGhnManagerPortType(this.securityManager, this.scope, this.application.getGHNID());
		} catch (Exception e) {
			logger.error("Error retrieving the GHN instance", e);
			this.operationProgress.setFailed("An error occured retrieving the GHN Manager instance", Util.exceptionDetailMessage(e));
			// Returning here leaves the progress in its failed state without ever reaching
			// elaborated length 1.
			return;
		}
		
		this.operationProgress.setElaboratedLenght(1);
		RIData riData = new RIData("WebApp", this.application.getName());
		
		boolean result;
		if(this.activate){
			logger.trace("activating");
			try{
				result = pt.activateRI(riData);
			} catch(Exception e) {
				logger.error("Error activating the Web Application", e);
				this.operationProgress.setFailed("An error occured requesting the web application activation", Util.exceptionDetailMessage(e));
				return;
			}
		} else {
			logger.trace("deactivating");
			try{
				result = pt.deactivateRI(riData);
			} catch(Exception e) {
				logger.error("Error deactivating the Web Application", e);
				this.operationProgress.setFailed("An error occured requesting the web application de-activation", Util.exceptionDetailMessage(e));
				return;
			}
		}
		logger.trace("result: " + result);
		// A normal return of false is treated as a failure too, so COMPLETED is set only when the
		// call returned true.
		if( !result) {
			this.operationProgress.setFailed("The web application " + (this.activate?"activation":"deactivation") + " is failed", "Procedure returned false as result");
		} else {
			this.operationProgress.setState(OperationState.COMPLETED);
			
			if(this.activate)
				AccessLogUtil.logWebApplicationActivate(user, scope, this.application);
			else
				AccessLogUtil.logWebApplicationDeactivate(user, scope, this.application);
			
		}
	}
}
