/*
 * Simulates a deployment without contacting any service. deployApplications starts a plain new
 * thread that sets the elaborated length to 1 after about two seconds, then marks the progress
 * COMPLETED one second later, while the caller already holds the returned progress object. The
 * user, scope, security manager, application list and node are ignored. The activate, deactivate
 * and undeploy methods return null instead of a progress object.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.server.rm;

import java.util.ArrayList;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgress;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationState;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.GHNShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationInstanceShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationShortInformation;

public class DemoRMService implements RMService {

	@Override
	public OperationProgress deployApplications(String user, CYTATOScope scope,
			CYTATOSecurityManager securityManager,
			ArrayList<WebApplicationShortInformation> applications,
			GHNShortInformation ghn) throws Exception {

		// Declared final so the anonymous Runnable can capture it; the new thread and the caller
		// share this one object.
		final OperationProgress operationProgress = new OperationProgress();
		operationProgress.setElaboratedLenght(0);
		
		Runnable updater = new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					operationProgress.setElaboratedLenght(1);
					Thread.sleep(1000);
					operationProgress.setState(OperationState.COMPLETED);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		Thread thread = new Thread(updater);
		thread.start();
		return operationProgress;
	}


	@Override
	public OperationProgress activate(String user, CYTATOScope scope,
			CYTATOSecurityManager securityManager, WebApplicationInstanceShortInformation webApplication) {
		return null;
	}

	@Override
	public OperationProgress deactivate(String user, CYTATOScope scope,
			CYTATOSecurityManager securityManager, WebApplicationInstanceShortInformation webApplication) {
		return null;
	}

	@Override
	public OperationProgress undeployApplications(String user,
			CYTATOScope scope, CYTATOSecurityManager securityManager,
			ArrayList<WebApplicationInstanceShortInformation> applications)
			throws Exception {
		return null;
	}

}
