package org.cytato.portlets.user.webapplicationmanagementportlet.client.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgress;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.GHNShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationInstanceShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationShortInformation;

/**
 * Asynchronous counterpart of ManagementService, as GWT RPC requires. Each method mirrors a
 * synchronous one, returns void and adds an AsyncCallback. The callback receives either the result
 * or the failure, including a ManagementServiceException thrown by the server.
 */
public interface ManagementServiceAsync {

	void getWebApplicationList(
			AsyncCallback<ArrayList<WebApplicationShortInformation>> callback);

	void getGHNList(AsyncCallback<ArrayList<GHNShortInformation>> callback);

	/**
	 * WizardOperationProgressSource calls this with its stored id and passes
	 * OperationProgressUpdater's callback straight through.
	 */
	void getOperationProgress(String operationId,
			AsyncCallback<OperationProgress> callback);

	/**
	 * The String that the synchronous method returns arrives in the callback's onSuccess.
	 */
	void deployWebApplications(
			ArrayList<WebApplicationShortInformation> webApplications,
			GHNShortInformation ghn, AsyncCallback<String> callback);

	void getWebApplicationInstanceList(
			AsyncCallback<ArrayList<WebApplicationInstanceShortInformation>> callback);

	void activateWebApplication(WebApplicationInstanceShortInformation instance,
			AsyncCallback<String> callback);

	void deactivateWebApplication(
			WebApplicationInstanceShortInformation instance,
			AsyncCallback<String> callback);

	void undeployWebApplication(
			WebApplicationInstanceShortInformation instance,
			AsyncCallback<String> callback);
}
