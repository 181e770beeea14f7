/*
 * Runs each web-application management request in the background. Every public method creates a
 * fresh OperationProgress, hands it to a Runnable worker (deployer, activator or undeployer),
 * queues that worker on this instance's thread pool and returns the progress object at once. The
 * caller then reads the progress while the worker updates it on a pool thread. Nothing here waits
 * for the work to finish, so the outcome has to be read from that progress object rather than from
 * these methods' return.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.server.rm;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgress;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.GHNShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationInstanceShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationShortInformation;

public class CytaToRMService  implements RMService {

	/**
	 * Each service instance owns its own pool of five threads. At most five operations run at once
	 * per instance, and further ones wait in the pool's queue.
	 */
	protected Executor executor = Executors.newFixedThreadPool(5);

	@Override
	public OperationProgress deployApplications(String user, CYTATOScope scope,
			CYTATOSecurityManager securityManager,
			ArrayList<WebApplicationShortInformation> applications,
			GHNShortInformation ghn) throws Exception {

		OperationProgress operationProgress = new OperationProgress();
		// Deploy and undeploy reset the elaborated length to 0 before the worker starts, so a
		// caller polling right after the return sees no items done yet. Activate and deactivate
		// skip this step.
		operationProgress.setElaboratedLenght(0);
		
		CytaToWebApplicationDeployer deployer = new CytaToWebApplicationDeployer(operationProgress, user, scope, securityManager, applications, ghn);
		
		executor.execute(deployer);
		return operationProgress;
	}

	@Override
	public OperationProgress activate(String user, CYTATOScope scope,
			CYTATOSecurityManager securityManager, WebApplicationInstanceShortInformation webApplication) {

		OperationProgress operationProgress = new OperationProgress();
		
		// The final true selects activation; deactivate below builds the same worker with false.
		CytaToWebApplicationActivator activator = new CytaToWebApplicationActivator(operationProgress, user, scope, securityManager, webApplication, true);
		
		executor.execute(activator);
		return operationProgress;
	}

	@Override
	public OperationProgress deactivate(String user, CYTATOScope scope,
			CYTATOSecurityManager securityManager, WebApplicationInstanceShortInformation webApplication) {

		OperationProgress operationProgress = new OperationProgress();
		
		CytaToWebApplicationActivator deactivator = new CytaToWebApplicationActivator(operationProgress, user, scope, securityManager, webApplication, false);
		
		executor.execute(deactivator);
		return operationProgress;
	}

	@Override
	public OperationProgress undeployApplications(String user, CYTATOScope scope,
			CYTATOSecurityManager securityManager,
			ArrayList<WebApplicationInstanceShortInformation> applications)
			throws Exception {

		OperationProgress operationProgress = new OperationProgress();
		operationProgress.setElaboratedLenght(0);
		
		CytaToWebApplicationUndeployer undeployer = new CytaToWebApplicationUndeployer(operationProgress, user, scope, securityManager, applications);
		
		executor.execute(undeployer);
		return operationProgress;
	}
	
}
