/*
 * Asynchronous client view of the WAR management service. Upload and delete deliver an operation
 * id, which is then passed to getOperationProgress for polling.
 */
package org.cytato.portlets.user.warmanagementwidget.client.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.warmanagementwidget.client.data.WarProfile;
import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationProgress;

public interface WarManagementServiceAsync {

	void uploadWar(WarProfile profile, AsyncCallback<String> callback);

	void getWarProfile(String warId, AsyncCallback<WarProfile> callback);

	void deleteWar(String warId, AsyncCallback<String> callback);

	void getOperationProgress(String operationId, AsyncCallback<OperationProgress> callback);
}
