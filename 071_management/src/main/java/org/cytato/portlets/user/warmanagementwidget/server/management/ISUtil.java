package org.cytato.portlets.user.warmanagementwidget.server.management;

import java.util.List;

import org.apache.log4j.Logger;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.queries.CYTATORuntimeResourceQuery;
import org.cytato.common.core.resources.CYTATORuntimeResource;
import org.cytato.common.core.resources.runtime.AccessPoint;
import org.cytato.common.core.scope.CYTATOScope;

/**
 * Utility Class that deals with IS operations.
 *
 */
public class ISUtil {
	protected static Logger logger = Logger.getLogger(ISUtil.class);
	protected final static String MAVEN_RR_NAME = "MavenRepository";
	protected final static String MAVEN_RR_ENTRYPOINT_NAME = "RepositoryUrl";

	/**
	 * Retrieve the Maven AccessPoint.
	 * @param scope - the current scope
	 * @return The Maven Repository Access Point.
	 * @throws Exception 
	 */
	public static AccessPoint getMavenAccessPoint(CYTATOScope scope) throws Exception{
		// Fails if no runtime resource named "MavenRepository" is in scope, or if it has no
		// "RepositoryUrl" access point.
		CYTATORuntimeResource runtimeResource = getRuntimeResource(scope, MAVEN_RR_NAME);
		AccessPoint accessPoint = getAccessPoint(runtimeResource, MAVEN_RR_ENTRYPOINT_NAME);
		return accessPoint;
	}
	
	/**
	 * Retrieve the AccessPoint with the given <code>entryName</code>.
	 * @param runtimeResource - The runtime Resource.
	 * @param entryName - the name of the entry.
	 * @return the AccessPoint.
	 * @throws Exception 
	 */
	public static AccessPoint getAccessPoint(CYTATORuntimeResource runtimeResource, String entryName) throws Exception {
		// The entry name is compared case-insensitively, and the first match wins.
		AccessPoint foundAccessPoint = null;
		for(AccessPoint accessPoint : runtimeResource.getAccessPoints()){
			if(accessPoint.getEntryname().equalsIgnoreCase(entryName)){
				foundAccessPoint = accessPoint;
				break;
			}
		}
		// Throws rather than returning null. The message carries the resource name, id and scopes
		// to help trace a misconfigured resource.
		if(foundAccessPoint == null){
			logger.error("AccessPoint with entry name " + entryName + " not found for the Runtime Resource with name " + runtimeResource.getName() + ", id " + runtimeResource.getID() + " and scopes " + runtimeResource.getScopes());
			throw new Exception("AccessPoint with entry name " + entryName + " not found for the Runtime Resource with name " + runtimeResource.getName() + ", id " + runtimeResource.getID() + " and scopes " + runtimeResource.getScopes());
		}else{
			return foundAccessPoint;
		}
	}
	
	/**
	 * Queries the IS to retrieve the RuntimeResource with name <code>runtimeResourceName</code> in scope <code>scope</code>.
	 * @param scope - the current scope.
	 * @param runtimeResourceName - the name of the Runtime Resource to retrieve
	 * @return The first RuntimeResource found matching <code>runtimeResourceName</code>
	 * @throws Exception 
	 */
	public static CYTATORuntimeResource getRuntimeResource(CYTATOScope scope, String runtimeResourceName) throws Exception {
		ISClient client = GHNContext.getImplementation(ISClient.class);
		CYTATORuntimeResourceQuery query = client.getQuery(CYTATORuntimeResourceQuery.class);
		// The match is on the profile name only, so several resources can be returned.
		query.addAtomicConditions(new AtomicCondition("/Profile/Name", runtimeResourceName));
		List<CYTATORuntimeResource> resources = client.execute(query, scope);
		// An empty result throws. When several resources match, only the first in the order
		// returned by the IS is used.
		if(resources.size() == 0){
			logger.error("There is no Runtime Resource with name " + runtimeResourceName + " in scope "+ scope);
			throw new Exception("There is no Runtime Resource with name " + runtimeResourceName + " in scope "+ scope);
		}
		CYTATORuntimeResource resource = resources.get(0);
		return resource;
	}
}
