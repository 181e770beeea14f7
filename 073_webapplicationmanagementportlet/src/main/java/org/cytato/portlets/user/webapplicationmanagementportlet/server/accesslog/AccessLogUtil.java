/*
 * Builds one text message for each portlet action on web applications and passes it, with the user
 * and the scope's string form, to the shared AccessLogger. Each public method turns its input into
 * label = value pairs. Top-level attributes are split by '|', the attributes of one listed
 * application by ':', and applications by ';'. Activate and deactivate share one formatter and
 * differ only in the entry type recorded. The class keeps no state, so its methods can be called
 * in any order.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.server.accesslog;

import java.util.ArrayList;

import org.cytato.application.framework.accesslogger.library.impl.AccessLogger;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.GHNShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationInstanceShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationShortInformation;

/**
 * Provide access logging facilities.
 *
 */
public class AccessLogUtil {
	
	/**
	 * LABEL_SEPARATOR joins a label to its value; the three character separators mark top-level
	 * attributes, attributes inside one listed application, and the boundary between applications.
	 */
	public static final char ATTRIBUTE_SEPARATOR = '|';
	public static final String LABEL_SEPARATOR = " = ";
	public static final char APPLICATION_SEPARATOR = ';';
	public static final char APPLICATION_ATTRIBUTE_SEPARATOR = ':';
	
	/**
	 * GHN_ID and GHN_NAME serve both the deploy target node and each instance's own node.
	 */
	public static final String WEB_APPLICATION_LABEL = "APPLICATIONS";
	public static final String WEB_APPLICATION_ID_LABEL = "ID";
	public static final String WEB_APPLICATION_NAME_LABEL = "NAME";
	public static final String WEB_APPLICATION_VERSION_LABEL = "VERSION";
	public static final String GHN_ID_LABEL = "GHN_ID";
	public static final String GHN_NAME_LABEL = "GHN_NAME";
	
    /**
     * Every public method ends here: it fetches the shared AccessLogger and writes one
     * WebApplicationManagementAccessLogEntry keyed by user and scope.toString().
     */
    protected static void logAction(String user, CYTATOScope scope, 
    		WebApplicationManagementAccessLogEntryType action, String message) {
        AccessLogger accessLogger = AccessLogger.getAccessLogger();
        // Any exception thrown while converting the scope or writing the entry, including the one
        // a null scope causes, is caught and dropped, so the calling action carries on without
        // being told; getAccessLogger itself runs outside the try.
        try {
            accessLogger.logEntry(user, scope.toString(), new WebApplicationManagementAccessLogEntry(action, message));
        } catch (Exception e) {
        }
    }
    
    /**
     * Writes the target node, then each application. For node g1/n1 and apps a1 (app, 1.0) and a2
     * (b, 2.0) the result is GHN_ID = g1|GHN_NAME = n1|APPLICATIONS = ID = a1:NAME = app:VERSION =
     * 1.0;ID = a2:NAME = b:VERSION = 2.0. An empty list ends the message right after the
     * APPLICATIONS label, and a null ghn or list throws before anything is logged.
     */
    public static void logWebApplicationDeploy(String user, CYTATOScope scope,
    		GHNShortInformation ghn, ArrayList<WebApplicationShortInformation> applications) {
    	StringBuilder builder = new StringBuilder();
    	//ghn param
    	builder.append(GHN_ID_LABEL).append(LABEL_SEPARATOR).append(ghn.getId());
    	builder.append(ATTRIBUTE_SEPARATOR).append(GHN_NAME_LABEL).append(LABEL_SEPARATOR);
    	builder.append(ghn.getName()).append(ATTRIBUTE_SEPARATOR);
    	//application
    	builder.append(WEB_APPLICATION_LABEL).append(LABEL_SEPARATOR);
    	//loop
    	boolean first = true;
    	for (WebApplicationShortInformation webApplication: applications) {
    		// The first flag puts ';' only between applications, never before the first one.
    		if (!first) {
    			builder.append(APPLICATION_SEPARATOR);
    		} else {
    			first = false;
    		}
    		builder.append(WEB_APPLICATION_ID_LABEL).append(LABEL_SEPARATOR).append(webApplication.getId());
    		builder.append(APPLICATION_ATTRIBUTE_SEPARATOR).append(WEB_APPLICATION_NAME_LABEL).append(LABEL_SEPARATOR);
    		builder.append(webApplication.getName()).append(APPLICATION_ATTRIBUTE_SEPARATOR);
    		builder.append(WEB_APPLICATION_VERSION_LABEL).append(LABEL_SEPARATOR).append(webApplication.getVersion());
    	}
    	logAction(user, scope, WebApplicationManagementAccessLogEntryType.WEB_APPLICATION_DEPLOYED,
    			builder.toString());
    }
    
    /**
     * Both this method and the next one delegate to logWebApplicationActivation with their own
     * entry type.
     */
    public static void logWebApplicationDeactivate(String user, CYTATOScope scope,
    		WebApplicationInstanceShortInformation application) {
    	logWebApplicationActivation(user, scope, application, WebApplicationManagementAccessLogEntryType.WEB_APPLICATION_DEACTIVATED);
    }
    	
    public static void logWebApplicationActivate(String user, CYTATOScope scope,
    		WebApplicationInstanceShortInformation application) {
    	logWebApplicationActivation(user, scope, application, WebApplicationManagementAccessLogEntryType.WEB_APPLICATION_ACTIVATED);
    }
    
    /**
     * Formats one instance with '|' between its five attributes, e.g. ID = i1|NAME = app|VERSION =
     * 1.0|GHN_ID = g1|GHN_NAME = n1; a null name is appended as the text null.
     */
    protected static void logWebApplicationActivation(String user, CYTATOScope scope,
    		WebApplicationInstanceShortInformation application,
    		WebApplicationManagementAccessLogEntryType type) {
    	//application
    	StringBuilder builder = new StringBuilder();
    	builder.append(WEB_APPLICATION_ID_LABEL).append(LABEL_SEPARATOR).append(application.getId());
    	builder.append(ATTRIBUTE_SEPARATOR).append(WEB_APPLICATION_NAME_LABEL).append(LABEL_SEPARATOR);
    	builder.append(application.getName()).append(ATTRIBUTE_SEPARATOR);
    	builder.append(WEB_APPLICATION_VERSION_LABEL).append(LABEL_SEPARATOR).append(application.getVersion());
    	builder.append(ATTRIBUTE_SEPARATOR).append(GHN_ID_LABEL).append(LABEL_SEPARATOR).append(application.getGHNID());
    	builder.append(ATTRIBUTE_SEPARATOR).append(GHN_NAME_LABEL).append(LABEL_SEPARATOR).append(application.getGHNName());
    	logAction(user, scope, type, builder.toString());
    }
    
    /**
     * Has no separate node prefix: each instance carries its own GHN_ID and GHN_NAME, joined by
     * ':' within the instance and by ';' between instances, e.g. APPLICATIONS = ID = i1:NAME =
     * a:VERSION = 1.0:GHN_ID = g1:GHN_NAME = n1;ID = i2:...
     */
    public static void logWebApplicationUndeploy(String user, CYTATOScope scope,
    		ArrayList<WebApplicationInstanceShortInformation> applications) {
    	StringBuilder builder = new StringBuilder();
    	//application
    	builder.append(WEB_APPLICATION_LABEL).append(LABEL_SEPARATOR);
    	//loop
    	boolean first = true;
    	for (WebApplicationInstanceShortInformation webApplication: applications) {
    		if (!first) {
    			builder.append(APPLICATION_SEPARATOR);
    		} else {
    			first = false;
    		}
    		builder.append(WEB_APPLICATION_ID_LABEL).append(LABEL_SEPARATOR).append(webApplication.getId());
    		builder.append(APPLICATION_ATTRIBUTE_SEPARATOR).append(WEB_APPLICATION_NAME_LABEL).append(LABEL_SEPARATOR);
    		builder.append(webApplication.getName()).append(APPLICATION_ATTRIBUTE_SEPARATOR);
    		builder.append(WEB_APPLICATION_VERSION_LABEL).append(LABEL_SEPARATOR).append(webApplication.getVersion());
    		builder.append(APPLICATION_ATTRIBUTE_SEPARATOR).append(GHN_ID_LABEL).append(LABEL_SEPARATOR).append(webApplication.getGHNID());
    		builder.append(APPLICATION_ATTRIBUTE_SEPARATOR).append(GHN_NAME_LABEL).append(LABEL_SEPARATOR).append(webApplication.getGHNName());
    	}
    	logAction(user, scope, WebApplicationManagementAccessLogEntryType.WEB_APPLICATION_UNDEPLOYED,
    			builder.toString());
    }
    
    
}
