/*
 * Declares the server-side operations on web application archives in a scope: reading a
 * WarProfile, uploading a war file with its profile, and deleting a war. Each method takes the
 * scope, security manager and session id and may throw any Exception; the two changing operations
 * return an OperationProgress.
 */
package org.cytato.portlets.user.warmanagementwidget.server.management;

import java.io.File;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.portlets.user.warmanagementwidget.client.data.WarProfile;
import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationProgress;

public interface ServiceInterface {
	public WarProfile getProfile(CYTATOScope scope, CYTATOSecurityManager securityManager, String sessionId) throws Exception;
	
	public OperationProgress uploadWar(String user, CYTATOScope scope, 
			CYTATOSecurityManager securityManager, String sessionId, WarProfile profile, File warFile, String baseUrl) throws Exception;
	
	public OperationProgress deleteWar(String user, CYTATOScope scope, CYTATOSecurityManager securityManager, String sessionId) throws Exception;
}
