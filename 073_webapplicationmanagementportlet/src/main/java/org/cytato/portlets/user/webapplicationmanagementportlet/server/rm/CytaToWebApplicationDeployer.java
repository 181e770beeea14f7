/*
 * Runs a deploy through the Resource Manager. run first resolves the Resource Manager port type
 * for the scope and moves the progress to the deploying stage. It then sends the node id with the
 * applications' names and versions as two parallel arrays. Next it polls the report with a
 * PollingTimer until the report is no longer RUNNING. A FAILED report or any exception marks the
 * progress failed and returns early. Only a successful deploy marks it completed and writes an
 * access-log entry.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.server.rm;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.deploy.DeployStates;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgress;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationState;
import org.cytato.portlets.user.webapplicationmanagementportlet.server.accesslog.AccessLogUtil;
import org.cytato.portlets.user.webapplicationmanagementportlet.server.util.ISUtil;
import org.cytato.portlets.user.webapplicationmanagementportlet.server.util.PollingTimer;
import org.cytato.portlets.user.webapplicationmanagementportlet.server.util.Util;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.GHNShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationShortInformation;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.ResourceManagerPortType;

/**
 * Asks the Resource Manager to deploy the applications on the node, then polls its report until the deploy ends.
 * The outcome is reported only through the progress object it was given.
 */
public class CytaToWebApplicationDeployer implements Runnable {

	protected Logger logger = Logger.getLogger(CytaToWebApplicationDeployer.class);

	protected OperationProgress operationProgress;
	protected String user;
	protected CYTATOScope scope;
	protected CYTATOSecurityManager securityManager;
	protected ArrayList<WebApplicationShortInformation> applications;
	protected GHNShortInformation ghn;

	public CytaToWebApplicationDeployer(OperationProgress operationProgress, String user, CYTATOScope scope,
			CYTATOSecurityManager securityManager, ArrayList<WebApplicationShortInformation> applications, GHNShortInformation ghn) {
		this.operationProgress = operationProgress;
		this.user = user;
		this.scope = scope;
		this.securityManager = securityManager;
		this.applications = applications;
		this.ghn = ghn;
	}

	@Override
	public void run() {
		ResourceManagerPortType pt;
		try {
			// A failure here ends run before the progress ever reaches the deploying stage.
			pt = ISUtil.getResourceManagerPortType(securityManager, scope);
		} catch (Exception e) {
			logger.error("Error retrieving the Resource Manager instance", e);
			operationProgress.setFailed("An error occured retrieving the Resource Manager instance", Util.exceptionDetailMessage(e));
			return;
		}
		operationProgress.setElaboratedLenght(DeployStates.DEPLOY_STATE_DEPLOYING);
		// Parallel arrays: index i of names and versions belongs to the same application, so with
		// two applications names[1] and versions[1] describe the second.
		String[] names = new String[applications.size()];
		String[] versions = new String[applications.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = applications.get(i).getName();
			versions[i] = applications.get(i).getVersion();
		}
		try {
			String id = pt.deployWebApplications(ghn.getId(), names, versions);
			PollingTimer timer = new PollingTimer();
			String report;
			// A do-while, so the first report is read only after one timer sleep. The loop has no
			// count limit; only a report other than exactly RUNNING, or an exception, ends it.
			do {
				timer.sleep();
				report = pt.getReport(id);
				logger.trace("deploy report: " + report);
			} while (report.equals(ResourceManagerPortType.RUNNING));
			// The reason is the report text after the FAILED prefix and two more characters. A
			// report one character longer than the prefix makes substring throw, and the catch
			// below turns that into the generic failure.
			if (report.startsWith(ResourceManagerPortType.FAILED)) {
				operationProgress.setFailed(report.substring(ResourceManagerPortType.FAILED.length() + 2), Util.reportDetailMessage(report));
				return;
			}
		} catch (Exception e) {
			logger.error("Error deploying the Web Applications", e);
			operationProgress.setFailed("An error occured deploying the web applications", Util.exceptionDetailMessage(e));
			return;
		}
		// COMPLETED is set before the access-log entry is written, so a poller can see completion
		// slightly before the log holds the deploy.
		operationProgress.setState(OperationState.COMPLETED);
		AccessLogUtil.logWebApplicationDeploy(user, scope, ghn, applications);
	}
}
