/*
 * Runs an undeploy of running instances through the Resource Manager. run resolves the port type,
 * moves the progress to the undeploying stage and sends the ids of all instances in one request.
 * It then polls that request's report until it is no longer RUNNING. A FAILED report or any
 * exception ends run with the progress failed. Only when the report ends otherwise is the progress
 * completed and the undeploy written to the access log.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.server.rm;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgress;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationState;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.undeploy.UndeployStates;
import org.cytato.portlets.user.webapplicationmanagementportlet.server.accesslog.AccessLogUtil;
import org.cytato.portlets.user.webapplicationmanagementportlet.server.util.ISUtil;
import org.cytato.portlets.user.webapplicationmanagementportlet.server.util.PollingTimer;
import org.cytato.portlets.user.webapplicationmanagementportlet.server.util.Util;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationInstanceShortInformation;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.ResourceManagerPortType;

/**
 * Asks the Resource Manager to undeploy the instances, then polls its report until the undeploy ends.
 * The outcome is reported only through the progress object it was given.
 */
public class CytaToWebApplicationUndeployer implements Runnable {

	protected Logger logger = Logger.getLogger(CytaToWebApplicationUndeployer.class);

	protected OperationProgress operationProgress;
	protected String user;
	protected CYTATOScope scope;
	protected CYTATOSecurityManager securityManager;
	protected ArrayList<WebApplicationInstanceShortInformation> applications;

	public CytaToWebApplicationUndeployer(OperationProgress operationProgress, String user, CYTATOScope scope,
			CYTATOSecurityManager securityManager, ArrayList<WebApplicationInstanceShortInformation> applications) {
		this.operationProgress = operationProgress;
		this.user = user;
		this.scope = scope;
		this.securityManager = securityManager;
		this.applications = applications;
	}

	@Override
	public void run() {
		ResourceManagerPortType pt;
		try {
			// Without a port type nothing is undeployed, and the progress is failed while still at
			// its initial stage.
			pt = ISUtil.getResourceManagerPortType(securityManager, scope);
		} catch (Exception e) {
			logger.error("Error retrieving the Resource Manager instance", e);
			operationProgress.setFailed("An error occured retrieving the Resource Manager instance", Util.exceptionDetailMessage(e));
			return;
		}
		operationProgress.setElaboratedLenght(UndeployStates.UNDEPLOY_STATE_UNDEPLOYING);
		// Only instance ids are sent; names and nodes are used just for the access-log entry
		// afterwards.
		String[] ids = new String[applications.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = applications.get(i).getId();
		try {
			String id = pt.undeployRunningInstances(ids);
			PollingTimer timer = new PollingTimer();
			String report;
			// The first report is read after one sleep of the timer; any value other than exactly
			// RUNNING ends the polling, and a null report throws inside the try and is reported as
			// a generic failure.
			do {
				timer.sleep();
				report = pt.getReport(id);
				logger.trace("undeploy report: " + report);
			} while (report.equals(ResourceManagerPortType.RUNNING));
			if (report.startsWith(ResourceManagerPortType.FAILED)) {
				// Keeps only the text after the FAILED prefix plus two characters as the reason
				// shown to the user; the full report goes into the detail message.
				operationProgress.setFailed(report.substring(ResourceManagerPortType.FAILED.length() + 2), Util.reportDetailMessage(report));
				return;
			}
		} catch (Exception e) {
			logger.error("Error undeploying the Web Applications", e);
			operationProgress.setFailed("An error occured undeploying the web applications", Util.exceptionDetailMessage(e));
			return;
		}
		// Logged only on success, after the state is already COMPLETED.
		operationProgress.setState(OperationState.COMPLETED);
		AccessLogUtil.logWebApplicationUndeploy(user, scope, applications);
	}
}
