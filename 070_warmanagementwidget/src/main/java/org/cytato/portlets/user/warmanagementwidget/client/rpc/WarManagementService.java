package org.cytato.portlets.user.warmanagementwidget.client.rpc;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.cytato.portlets.user.warmanagementwidget.client.data.WarProfile;
import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationProgress;

/**
 * The WAR management operations: upload (of the file the upload servlet received), profile of a WAR, delete, and the
 * progress of an operation, by the operation id that upload and delete return.
 */
@RemoteServiceRelativePath("WarManagementService")
public interface WarManagementService extends RemoteService {

	String uploadWar(WarProfile profile) throws Exception;

	WarProfile getWarProfile(String warId) throws Exception;

	String deleteWar(String warId) throws Exception;

	OperationProgress getOperationProgress(String operationId) throws Exception;

	public static class Util {
		private static WarManagementServiceAsync instance;

		public static WarManagementServiceAsync getInstance() {
			if (instance == null)
				instance = GWT.create(WarManagementService.class);
			return instance;
		}
	}
}
