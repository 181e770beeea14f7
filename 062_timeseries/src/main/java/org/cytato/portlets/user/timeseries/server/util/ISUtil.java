/*
 * Looks up service settings in the information system for a given scope: time-series database
 * connection data, the RStudio endpoint and the RUserService URL. getRuntimeResource queries
 * runtime resources by profile name and takes the first match, then getAccessPoint selects one of
 * its access points by entry name, and callers read credentials, a property or the endpoint from
 * it. getRStudioWebAppUrl instead queries running instances by service name and chooses among
 * their endpoints. Every lookup that finds nothing logs an error and throws a plain Exception with
 * a descriptive message.
 */
package org.cytato.portlets.user.timeseries.server.util;

import java.util.List;

import org.apache.log4j.Logger;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.queries.GCUBERIQuery;
import org.cytato.common.core.informationsystem.client.queries.CYTATORuntimeResourceQuery;
import org.cytato.common.core.resources.CYTATORunningInstance;
import org.cytato.common.core.resources.CYTATORuntimeResource;
import org.cytato.common.core.resources.runninginstance.Endpoint;
import org.cytato.common.core.resources.runtime.AccessPoint;
import org.cytato.common.core.scope.CYTATOScope;

/**
 * Utility methods for the Information System
 */
public class ISUtil {

	// time series related constants
	protected static final String TIMESERIES_RR_NAME = "TimeSeriesDatabase";
	/**
	 * Entry name of the access point that holds the read-only credentials and the dbname property.
	 */
	protected static final String TIMESERIES_RR_READONLY_ACCESSPOINT = "readonly";
	/**
	 * Property key on the read-only access point; its value becomes the database name.
	 */
	protected static final String TIMESERIES_RR_DBNAME_PROPERTY = "dbname";
	
	/**
	 * The RStudio runtime resource and its access point are looked up under the same name.
	 */
	protected static final String R_STUDIO_RR_NAME = "RStudio";
	protected static final String R_STUDIO_RR_ENTRYPOINT_NAME = "RStudio";
	/**
	 * Matched against /Profile/ServiceName of running instances, not against runtime resource
	 * names.
	 */
	protected static final String R_USER_SERVICE = "RUserService";
	
	protected static Logger logger = Logger.getLogger(ISUtil.class);
	
	/**
	 * Return the parameters used to access the time series database
	 * @param scope
	 * @return
	 * @throws Exception 
	 */
	public static TimeSeriesAccessInformation getTimeSeriesAccessInformation(CYTATOScope scope) throws Exception {

		logger.debug("getTimeSeriesAccessInformatio scope: "+scope);
		
		// Throws if no runtime resource with this name is visible in the scope; when several
		// match, the first is used.
		CYTATORuntimeResource runtimeResource=getRuntimeResource(scope, TIMESERIES_RR_NAME);
	
		logger.trace("found runtime resource id: "+runtimeResource.getID()+" name: "+runtimeResource.getName());
		
		// The host the resource runs on serves directly as the database address.
		String databaseAddress=runtimeResource.getHostedOn();	
		
		logger.trace("databaseAddress: "+databaseAddress);

		//Find access point with name readonly and get username and password
		AccessPoint readOnlyAccessPoint=getAccessPoint(runtimeResource, TIMESERIES_RR_READONLY_ACCESSPOINT);
		
		// Username and password come from the read-only access point, not from any other entry of
		// the resource.
		String databaseUserName=readOnlyAccessPoint.getUsername();
		String databasePassword= readOnlyAccessPoint.getPassword();
		
		//Get the property dbname using the constant TIMESERIES_RR_DBNAME_PROPERTY
		
		if(!readOnlyAccessPoint.getAllPropertyNames().contains(TIMESERIES_RR_DBNAME_PROPERTY)){
			// Checked before getProperty so that a missing dbname fails with a message naming the
			// resource, its id and its scopes.
			logger.error("The property "+TIMESERIES_RR_DBNAME_PROPERTY+" is missing from the readonly access point in TimeSeries RR with name "+runtimeResource.getName()+", id "+runtimeResource.getID()+" and scopes "+runtimeResource.getScopes());
			throw new Exception("The property "+TIMESERIES_RR_DBNAME_PROPERTY+" is missing from the readonly access point in TimeSeries RR with name "+runtimeResource.getName()+", id "+runtimeResource.getID()+" and scopes "+runtimeResource.getScopes());
		}
		
		String databaseName= readOnlyAccessPoint.getProperty(TIMESERIES_RR_DBNAME_PROPERTY);
		
		// Combines the host, the dbname property and the read-only credentials into one result.
		return new TimeSeriesAccessInformation(databaseAddress, databaseName, databaseUserName, databasePassword);
		
	}
	
	/**
	 * Return the endpoint of the RStudio server
	 * @param scope
	 * @return
	 * @throws Exception
	 */
	public static String getRStudioUrl(CYTATOScope scope) throws Exception {

		// Same two-step lookup as for the database: find the resource by name, then its access
		// point by entry name.
		CYTATORuntimeResource runtimeResource=getRuntimeResource(scope, R_STUDIO_RR_NAME);

		AccessPoint accessPoint=getAccessPoint(runtimeResource, R_STUDIO_RR_ENTRYPOINT_NAME);

		// The endpoint is returned unchanged, with no check of its form.
		return accessPoint.getEndpoint();
		
	}
	
	/**
	 * Get the RUserService endpoint
	 * @param scope
	 * @return
	 * @throws Exception
	 */
	public static String getRStudioWebAppUrl(CYTATOScope scope) throws Exception {

		// get client
		ISClient client = GHNContext.getImplementation(ISClient.class);

		// get query
		GCUBERIQuery query = client.getQuery(GCUBERIQuery.class);
		// Filters running instances by the service name in their profile.
		query.addAtomicConditions(new AtomicCondition("/Profile/ServiceName", R_USER_SERVICE));

		// run query
		List<CYTATORunningInstance> ris = client.execute(query, scope);

		// An empty result ends the lookup with an exception rather than returning null.
		if (ris.size() == 0) {
			logger.error("There is no Running Instance profile for Service "
					+ R_USER_SERVICE + " in scope " + scope);
			throw new Exception(
					"There is no Running Instance profile for Service "
							+ R_USER_SERVICE + " in scope " + scope);
		}

		// Only the first running instance is examined when several match.
		CYTATORunningInstance instance = ris.get(0);
		org.cytato.common.core.resources.runninginstance.AccessPoint accessPoint = instance
				.getAccessPoint();

		// Stays null until some endpoint qualifies under one of the two rules below.
		String candidateUrl = null;
		// there can be multiple endpoints, pick the most suitable one
		for (Endpoint endpoint : accessPoint.getRunningInstanceInterfaces()
				.getEndpoint()) {

			logger.trace("checking endpoint EntryName: "
					+ endpoint.getEntryName() + " value: " + endpoint.getValue());

			String url = endpoint.getValue();

			// the first url ending with a slash is taken as fallback
			if (candidateUrl == null && url.endsWith("/")) {
				candidateUrl = url;
			}

			// however we prefer the url with /RUserService at the end.
			if (url.toLowerCase().endsWith("/ruserservice")) {
				candidateUrl = url;
			}

		}

		logger.trace("candidateUrl: " + candidateUrl);

		// Null here means no endpoint ended with a slash or with '/ruserservice'.
		if (candidateUrl == null) {
			logger.error("No valid endpoint point found in RUserService running instance");
			throw new Exception(
					"No valid endpoint point found in RUserService running instance");
		}
		
		logger.trace("candidateUrl: " + candidateUrl);

		return candidateUrl;
		
	}

	/**
	 * Scans the access points in order and returns the first whose entry name matches, ignoring
	 * case; throws if none matches.
	 */
	public static AccessPoint getAccessPoint(CYTATORuntimeResource runtimeResource, String entryName) throws Exception {

		AccessPoint foundAccessPoint=null;
		
		for(AccessPoint accessPoint:runtimeResource.getAccessPoints()){
			// Case-insensitive, so an entry named 'ReadOnly' matches 'readonly'.
			if(accessPoint.getEntryname().equalsIgnoreCase(entryName)){
				foundAccessPoint=accessPoint;
				break;
			}
		}

		if(foundAccessPoint==null){
			logger.error("AccessPoint with entry name "+entryName+" not found for the Runtime Resource with name "+runtimeResource.getName()+", id "+runtimeResource.getID()+" and scopes "+runtimeResource.getScopes());
			throw new Exception("AccessPoint with entry name "+entryName+" not found for the Runtime Resource with name "+runtimeResource.getName()+", id "+runtimeResource.getID()+" and scopes "+runtimeResource.getScopes());
		}

		return foundAccessPoint;

	}

	/**
	 * Queries runtime resources by profile name within the scope and returns the first result;
	 * throws if there is none.
	 */
	public static CYTATORuntimeResource getRuntimeResource(CYTATOScope scope, String runtimeResourceName) throws Exception {

		// get client
		ISClient client = GHNContext
				.getImplementation(ISClient.class);

		// get query
		CYTATORuntimeResourceQuery query = client.getQuery(CYTATORuntimeResourceQuery.class);
		query.addAtomicConditions(new AtomicCondition("/Profile/Name", runtimeResourceName));

		// run query
		List<CYTATORuntimeResource> resources=client.execute(query, scope);

		if(resources.size()==0){
			logger.error("There is no Runtime Resource with name "+runtimeResourceName+" in scope "+scope);
			throw new Exception("There is no Runtime Resource with name "+runtimeResourceName+" in scope "+scope);
		}

		// When several resources share the name, the first in the order returned by the client is
		// used.
		CYTATORuntimeResource resource = resources.get(0);

		return resource;

	}
	
	/**
	 * Runs the RStudio lookup against a fixed scope and prints the resulting endpoint.
	 */
	public static void main(String[] args) throws CYTATOScope.MalformedScopeExpressionException, Exception {
		
		System.out.println(getRStudioUrl(CYTATOScope.getScope("/cytato/devsec")));
		
	}

}
