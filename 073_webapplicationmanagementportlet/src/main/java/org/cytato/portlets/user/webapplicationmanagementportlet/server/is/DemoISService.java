/*
 * Returns fixed sample data for each ISService listing call. It ignores scope and security manager
 * and contacts nothing, so the portlet's views can be filled without a registry. Every call builds
 * a fresh list, so a caller can change what it gets back without affecting later calls.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.server.is;

import java.util.ArrayList;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.GHNShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationInstanceShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationStatus;

public class DemoISService implements ISService {

	@Override
	public ArrayList<WebApplicationShortInformation> getWebApplicationList(
			CYTATOScope scope, CYTATOSecurityManager securityManager)
			throws Exception {
		ArrayList<WebApplicationShortInformation> webApplications = new ArrayList<WebApplicationShortInformation>();
		// The fourth argument is the package version and the fifth is the service version,
		// matching how CytaToISService fills them.
		webApplications.add(new WebApplicationShortInformation("myId",
				"myName", "myDescription", "1.1.0", "1.0.0")); 
		return webApplications;
	}

	@Override
	public ArrayList<GHNShortInformation> getGHNList(CYTATOScope scope,
			CYTATOSecurityManager securityManager) throws Exception {
		ArrayList<GHNShortInformation> ghns = new ArrayList<GHNShortInformation>();
		// Returns a single node; its ID is not the node ID given to the sample instances below.
		ghns.add(new GHNShortInformation("myId", "name", "site"));
		return ghns;
	}

	@Override
	public ArrayList<WebApplicationInstanceShortInformation> getWebApplicationInstanceList(
			CYTATOScope scope, CYTATOSecurityManager securityManager)
			throws Exception {
		ArrayList<WebApplicationInstanceShortInformation> webApplications = new ArrayList<WebApplicationInstanceShortInformation>();
		// Four instances, myId1 to myId4, alternate READY and DOWN; all share one node ID and have
		// empty endpoint lists.
		webApplications.add(new WebApplicationInstanceShortInformation("myId1",
				"myName1", "myDescription", "1.1.0", WebApplicationStatus.READY,
				"123113123123123",
				new ArrayList<String>()));
		webApplications.add(new WebApplicationInstanceShortInformation("myId2",
				"myName2", "myDescription", "1.1.0", WebApplicationStatus.DOWN,
				"123113123123123",
				new ArrayList<String>()));
		webApplications.add(new WebApplicationInstanceShortInformation("myId3",
				"myName3", "myDescription", "1.1.0", WebApplicationStatus.READY,
				"123113123123123",
				new ArrayList<String>()));
		webApplications.add(new WebApplicationInstanceShortInformation("myId4",
				"myName4", "myDescription", "1.1.0", WebApplicationStatus.DOWN,
				"123113123123123",
				new ArrayList<String>()));
		return webApplications;
		
	}

}
