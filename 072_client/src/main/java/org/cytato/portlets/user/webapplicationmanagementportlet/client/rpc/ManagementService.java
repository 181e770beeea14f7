/*
 * Defines the GWT RPC service, served at the relative path "ManagementService", for managing web
 * applications. It lists web applications, GHNs and web application instances, and starts deploy,
 * activate, deactivate and undeploy operations, each of which returns a String. Progress is
 * fetched separately by operation id through getOperationProgress, which
 * WizardOperationProgressSource polls. Every method can throw ManagementServiceException. Client
 * code reaches the service through the asynchronous proxy cached by Util.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client.rpc;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.ArrayList;

import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgress;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.GHNShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationInstanceShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationShortInformation;

@RemoteServiceRelativePath("ManagementService")
public interface ManagementService extends RemoteService {

	ArrayList<WebApplicationShortInformation> getWebApplicationList()
			throws ManagementServiceException;

	ArrayList<GHNShortInformation> getGHNList()
			throws ManagementServiceException;

	/**
	 * The reply's state tells OperationProgressUpdater whether to keep polling, report completion
	 * or report failure.
	 */
	OperationProgress getOperationProgress(String operationId)
			throws ManagementServiceException;

	String deployWebApplications(
			ArrayList<WebApplicationShortInformation> webApplications,
			GHNShortInformation ghn) throws ManagementServiceException;

	ArrayList<WebApplicationInstanceShortInformation> getWebApplicationInstanceList()
			throws ManagementServiceException;

	/**
	 * Activates a Web Application instance.
	 */
	String activateWebApplication(WebApplicationInstanceShortInformation instance)
			throws ManagementServiceException;

	/**
	 * Deactivates a Web Application instance.
	 */
	String deactivateWebApplication(
			WebApplicationInstanceShortInformation instance)
			throws ManagementServiceException;

	/**
	 * Undeploys a Web Application instance.
	 */
	String undeployWebApplication(
			WebApplicationInstanceShortInformation instance)
			throws ManagementServiceException;

	/**
	 * Utility class for simplifying access to the instance of async service.
	 */
	public static class Util {
		/**
		 * The proxy is null until the first getInstance call, and the same object is reused after
		 * that.
		 */
		private static ManagementServiceAsync instance;

		public static ManagementServiceAsync getInstance() {
			if (instance == null) {
				// GWT.create generates the asynchronous proxy from this interface, so
				// ManagementServiceAsync has to mirror its methods.
				instance = (ManagementServiceAsync) GWT
						.create(ManagementService.class);
			}
			return instance;
		}
	}
}
