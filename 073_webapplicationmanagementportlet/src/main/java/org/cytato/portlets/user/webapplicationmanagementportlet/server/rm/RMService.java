/*
 * Declares the four operations the server side runs on web applications: deploy a list of
 * applications onto one node, activate or deactivate one instance, and undeploy a list of
 * instances. Each returns an OperationProgress for the caller to follow. Only the two list-based
 * operations declare checked exceptions.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.server.rm;

import java.util.ArrayList;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgress;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.GHNShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationInstanceShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationShortInformation;

public interface RMService {

	/**
	 * selectedGhn is the single target node for every application in the list.
	 */
	OperationProgress deployApplications(String user, CYTATOScope scope,
			CYTATOSecurityManager securityManager,
			ArrayList<WebApplicationShortInformation> selectedApplications,
			GHNShortInformation selectedGhn)
			throws Exception;

	OperationProgress activate(String user, CYTATOScope scope,
			CYTATOSecurityManager securityManager, WebApplicationInstanceShortInformation webApplication);

	OperationProgress deactivate(String user, CYTATOScope scope,
			CYTATOSecurityManager securityManager, WebApplicationInstanceShortInformation webApplication);

	OperationProgress undeployApplications(String user, CYTATOScope scope,
			CYTATOSecurityManager securityManager,
			ArrayList<WebApplicationInstanceShortInformation> selectedApplications)
			throws Exception;

}
