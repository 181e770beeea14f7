/*
 * Builds one access-log line for each WAR upload from the profile and writes it for the user and
 * scope.
 */
package org.cytato.portlets.user.warmanagementwidget.server.accesslog;

import org.apache.log4j.Logger;
import org.cytato.application.framework.accesslogger.library.impl.AccessLogger;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.portlets.user.warmanagementwidget.client.data.WarProfile;
import org.cytato.portlets.user.warmanagementwidget.server.util.Util;

/**
 * Writes the WAR management's entries to the access log.
 */
public class AccessLogUtil {

	protected static Logger logger = Logger.getLogger(AccessLogUtil.class);

	public static void logWarUpload(String user, CYTATOScope scope, WarProfile profile) {
		try {
			// The fields are joined as "Application = … | Version = … | Category = … | File = …",
			// with the version taken from Util.getVersion.
			String message = "Application = " + profile.getApplicationName() + " | Version = " + Util.getVersion(profile) + " | Category = "
					+ profile.getCategoryName() + " | File = " + profile.getWarFileName();
			AccessLogger.getAccessLogger().logEntry(user, scope.toString(), new WarManagementAccessLogEntry(WarManagementAccessLogEntryType.WAR_UPLOAD, message));
		} catch (Exception e) {
			logger.error("Error writing the access log", e);
		}
	}
}
