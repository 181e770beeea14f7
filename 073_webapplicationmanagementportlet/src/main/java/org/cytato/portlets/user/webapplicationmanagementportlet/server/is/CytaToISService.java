/*
 * Answers the portlet's three listing requests by querying the registry through an ISClient in the
 * caller's scope and turning each returned profile into a short information object. The client is
 * fetched on first use and kept in a field for later calls. getWebApplicationInstanceList first
 * calls getGHNList and uses it as an ID lookup to give each running instance its node's name and
 * site, or n/a when the node is not found. The constructor sends this class's log output, down to
 * trace level, to the console.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.server.is;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.queries.GCUBEGHNQuery;
import org.cytato.common.core.informationsystem.client.queries.GCUBERIQuery;
import org.cytato.common.core.informationsystem.client.queries.CYTATOServiceQuery;
import org.cytato.common.core.resources.CYTATOHostingNode;
import org.cytato.common.core.resources.CYTATORunningInstance;
import org.cytato.common.core.resources.CYTATOService;
import org.cytato.common.core.resources.runninginstance.Endpoint;
import org.cytato.common.core.resources.runninginstance.RunningInstanceInterfaces;
import org.cytato.common.core.resources.service.Software;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.GHNShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationInstanceShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationStatus;

public class CytaToISService implements ISService {

	protected Logger logger = Logger.getLogger(CytaToISService.class);
	protected ISClient isClient;
	
	public CytaToISService() {
		//put an appender to log4j
		ConsoleAppender ca = new ConsoleAppender(new SimpleLayout());
		// The appender threshold and the logger level are both set to ALL, and activateOptions
		// applies the appender settings; together they let the trace calls below reach the
		// console.
		ca.setThreshold(Level.ALL);
		ca.activateOptions();
		logger.addAppender(ca);
		logger.setLevel(Level.ALL);
	}
	
	/**
	 * Fetches the implementation on the first call and keeps it in isClient; if that fetch throws,
	 * the field stays null and the next call tries again.
	 */
	protected ISClient getIsClient() throws Exception {
		logger.trace("requesting ISClient");
		if (isClient == null) {
			logger.trace("loading client implementation");
			isClient = GHNContext.getImplementation(ISClient.class);
		}
		return isClient;
	}
	
	@Override
	public ArrayList<WebApplicationShortInformation> getWebApplicationList(
			CYTATOScope scope, CYTATOSecurityManager securityManager)
			throws Exception {
		logger.trace("getWebApplicationList scope: " + scope);
		ISClient client = getIsClient();
		//creating the query
		logger.trace("getting query");
		CYTATOServiceQuery query = client.getQuery(CYTATOServiceQuery.class);
		// Restricts results to service profiles whose /Profile/Class is WebApp.
		query.addAtomicConditions(new AtomicCondition("/Profile/Class", "WebApp"));
		ArrayList<WebApplicationShortInformation> webApplications = new ArrayList<WebApplicationShortInformation>();
		logger.trace("Queriyng the IS");
		// Each profile is converted inside its own try. A profile with no packages, or whose first
		// package is not a Software, is logged and skipped while the others are still listed.
		for (CYTATOService service: client.execute(query, scope)) {
			try {
				String serviceVersion = service.getVersion();
				// The listed version comes from the first package only; the service's own version
				// goes separately into the last constructor argument.
				Software software = (Software) service.getPackages().get(0);
				String version = software.getVersion();
				webApplications.add(new WebApplicationShortInformation(service.getID(),
				  service.getServiceName(), service.getDescription(), version, serviceVersion)); 
			} catch (Exception e) {
				logger.error("Error converting the profile", e);
			}
		}
		logger.trace("Found " + webApplications.size() + " Web Applications");
		return webApplications;
	}

	@Override
	public ArrayList<GHNShortInformation> getGHNList(CYTATOScope scope,
			CYTATOSecurityManager securityManager) throws Exception {
		
		logger.trace("getGHNList scope: " + scope);
	
		ISClient client=getIsClient();
		GCUBEGHNQuery ghnQuery= client.getQuery(GCUBEGHNQuery.class);
		// Keeps only nodes whose available platform names contain the quoted token.
		ghnQuery.addGenericCondition("contains($result/Profile/GHNDescription/AvailablePlatforms//Platform/Name/string(),'TOMCAT')");
		ArrayList<GHNShortInformation> ghns = new ArrayList<GHNShortInformation>();
		Set<String> uniqueIDs=new HashSet<String>();
		for (CYTATOHostingNode node : client.execute(ghnQuery,scope)){
			// Set.add returns false for an ID already seen, so a node returned twice is listed
			// once, at its first position; IDs A, B, A give two entries.
			boolean notContains=uniqueIDs.add(node.getID());
			if (notContains) {
				// Site text is location and domain joined by ' - '.
				String site = node.getSite().getLocation()+" - "+ node.getSite().getDomain();
				ghns.add(new GHNShortInformation(node.getID(),
					node.getNodeDescription().getName(), site));
			}
		}
		return ghns;
		
	}

	@Override
	public ArrayList<WebApplicationInstanceShortInformation> getWebApplicationInstanceList(
			CYTATOScope scope, CYTATOSecurityManager securityManager)
			throws Exception {
		
		logger.trace("getWebApplicationInstanceList scope: " + scope);
		// The LinkedHashMap indexes the node list by ID so each instance below finds its node's
		// name and site in one lookup.
		ArrayList<GHNShortInformation> ghns = getGHNList(scope, securityManager);
		Map<String, GHNShortInformation> ghnMap = new LinkedHashMap<String, GHNShortInformation>();
		for (GHNShortInformation ghn: ghns)
			ghnMap.put(ghn.getId(), ghn);
		ISClient client=getIsClient();
		// XQuery returning the whole RunningInstance profiles whose ServiceClass is WebApp.
		String expression= "declare namespace is = 'http://cytato-system.org/" +
								"namespaces/informationsystem/registry';" +
								"declare namespace gc = 'http://cytato-system." +
								"org/namespaces/common/core/porttypes/" +
								"CYTATOProvider';" +
								"for $result in collection(\"/db/Profiles/" +
								"RunningInstance\")//Document/Data/is:Profile/" +
								"Resource where ($result/Profile/ServiceClass/" +
								"string() eq \"WebApp\") return $result";
		GCUBERIQuery riQuery=client.getQuery(GCUBERIQuery.class);
		riQuery.setExpression(expression);
		ArrayList<WebApplicationInstanceShortInformation> webApplications = new ArrayList<WebApplicationInstanceShortInformation>();
		for (CYTATORunningInstance ri : client.execute(riQuery,scope)){
			// The deployment state is upper-cased to match a WebApplicationStatus constant; a
			// state with no matching constant makes valueOf throw, which nothing here catches, so
			// the whole call fails.
			WebApplicationStatus status = WebApplicationStatus.valueOf(ri.getDeploymentData().getState().toUpperCase());
			ArrayList<String> endpoints = new ArrayList<String>();
			RunningInstanceInterfaces interfaces = ri.getAccessPoint().getRunningInstanceInterfaces();
			for (Endpoint endpoint: interfaces.getEndpoint()) {
				endpoints.add(endpoint.getValue());
			}
			WebApplicationInstanceShortInformation webApplication = new WebApplicationInstanceShortInformation(ri.getID(),
					ri.getServiceName(), ri.getDescription(), ri.getInstanceVersion(), status, ri.getGHNID(),
					endpoints); 
			// An instance on a node missing from getGHNList's result, such as one without the
			// platform token, gets n/a for both node name and site.
			GHNShortInformation ghn = ghnMap.get(ri.getGHNID());
			if (ghn != null) {
				webApplication.setGHNName(ghn.getName());
				webApplication.setGHNSite(ghn.getSite());
			} else {
				webApplication.setGHNName("n/a");
				webApplication.setGHNSite("n/a");
			}
			webApplications.add(webApplication);
		}
		
		return webApplications;
	}

}
