/*
 * Finds remote services through the information system and returns stubs for them. Each lookup
 * queries running instances by service class and name, picks one instance and takes its endpoint
 * for a named port type. The public getters then wrap the resulting stub in a proxy bound to the
 * scope, a 600000 ms timeout and the caller's security manager. If no instance is found, the
 * lookup throws, and exactly one match is used as is. Several matches are resolved only in the
 * scope-specific and per-node lookups, by taking the first instance whose scopes contain exactly
 * one entry, the requested scope.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.server.util;

import java.util.List;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.contexts.CYTATORemotePortTypeContext;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.queries.GCUBERIQuery;
import org.cytato.common.core.resources.CYTATORunningInstance;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.common.vremanagement.ghnmanager.stubs.GHNManagerPortType;
import org.cytato.common.vremanagement.ghnmanager.stubs.service.GHNManagerServiceAddressingLocator;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.ResourceManagerPortType;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.service.ResourceManagerServiceAddressingLocator;
import org.cytato.vremanagement.softwarerepository.stubs.SoftwareRepositoryPortType;
import org.cytato.vremanagement.softwarerepository.stubs.service.SoftwareRepositoryServiceAddressingLocator;

public class ISUtil {
	
	/**
	 * 600000 ms is 600 seconds, that is ten minutes, passed to every proxy built here.
	 */
	private static final int DEFAULT_TIMEOUT_MS = 600000;
	
	/**
	 * Retrieves the GHN Manager port type stub running on the given GHN.
	 */
	public static GHNManagerPortType getGhnManagerPortType(CYTATOSecurityManager securityManager, CYTATOScope scope, String ghnId) throws Exception {
		// Adds the node id to the query, so only instances on that node match.
		EndpointReferenceType epr = getServicePortTypeEndpoint(scope, "VREManagement", "GHNManager", "cytato/common/vremanagement/GHNManager", ghnId);
		GHNManagerServiceAddressingLocator sl = new GHNManagerServiceAddressingLocator();
		GHNManagerPortType pt = sl.getGHNManagerPortTypePort(epr);
		return (GHNManagerPortType) CYTATORemotePortTypeContext.getProxy(pt, scope, DEFAULT_TIMEOUT_MS, new CYTATOSecurityManager[]{securityManager});
	}
	
	public static ResourceManagerPortType getResourceManagerPortType(CYTATOSecurityManager securityManager, CYTATOScope scope) throws Exception {
		// true makes the lookup scope-specific: if several ResourceManager instances match, the
		// one registered only in this scope is chosen instead of failing.
		EndpointReferenceType epr = getServicePortTypeEndpoint(scope, "VREManagement", "ResourceManager", "cytato/vremanagement/ResourceManager", true);
		ResourceManagerServiceAddressingLocator sl = new ResourceManagerServiceAddressingLocator();
		ResourceManagerPortType pt = sl.getResourceManagerPortTypePort(epr);
		return (ResourceManagerPortType) CYTATORemotePortTypeContext.getProxy(pt, scope, DEFAULT_TIMEOUT_MS, new CYTATOSecurityManager[]{securityManager});
	}
	
	public static SoftwareRepositoryPortType getSoftwareRepositoryPortType(CYTATOSecurityManager securityManager, CYTATOScope scope) throws Exception {
		// Uses the non-scope-specific lookup, so more than one SoftwareRepository instance in the
		// scope throws.
		EndpointReferenceType epr = getServicePortTypeEndpoint(scope, "VREManagement", "SoftwareRepository", "cytato/vremanagement/softwarerepository/SoftwareRepository");
		SoftwareRepositoryServiceAddressingLocator sl = new SoftwareRepositoryServiceAddressingLocator();
		SoftwareRepositoryPortType pt = sl.getSoftwareRepositoryPortTypePort(epr);
		return (SoftwareRepositoryPortType) CYTATORemotePortTypeContext.getProxy(pt, scope, DEFAULT_TIMEOUT_MS, new CYTATOSecurityManager[]{securityManager});
	}

	public static EndpointReferenceType getServicePortTypeEndpoint(CYTATOScope scope, String serviceClass, String serviceName, String portTypeFullName) throws Exception {
		return getServicePortTypeEndpoint(scope, serviceClass, serviceName, portTypeFullName, false);
	}
	
	public static EndpointReferenceType getServicePortTypeEndpoint(CYTATOScope scope, String serviceClass, String serviceName, String portTypeFullName, boolean scopeSpecific) throws Exception {
		ISClient client = GHNContext.getImplementation(ISClient.class);
		GCUBERIQuery query = client.getQuery(GCUBERIQuery.class);

		query.addAtomicConditions(new AtomicCondition[]{
				new AtomicCondition("//ServiceClass", serviceClass),
				new AtomicCondition("//ServiceName", serviceName)
		});
		
		List<CYTATORunningInstance> RIs = client.execute(query, scope);
		if (RIs.size() == 0)
			throw new RuntimeException("No services found");
		
		CYTATORunningInstance serviceRI = null;
		// Example: with three matches and scopeSpecific true, an instance whose scopes map holds
		// only the key scope.toString() is taken. One that also lists another scope is skipped
		// because its size is 2. If none qualifies, the lookup throws.
		if(RIs.size()>1){
			if(!scopeSpecific)
				throw new RuntimeException("More than one service found");
			for(CYTATORunningInstance ri:RIs){
				if(ri.getScopes().size()==1 && ri.getScopes().containsKey(scope.toString())){
					serviceRI = ri;
					break;
				}
			}
			if(serviceRI==null)
				throw new RuntimeException("No specific RI instaces found for scope " + scope);
		}
		else
			serviceRI = RIs.get(0);
		
		// The port type name selects one endpoint among those the instance's access point
		// publishes, and whatever getEndpoint yields is returned unchanged.
		EndpointReferenceType epr = serviceRI.getAccessPoint().getEndpoint(portTypeFullName);
		
		return epr;
	}

	/**
	 * Unlike the four-argument form, this one always resolves several matches by the single-scope
	 * rule rather than rejecting them.
	 */
	public static EndpointReferenceType getServicePortTypeEndpoint(CYTATOScope scope, String serviceClass, String serviceName, String portTypeFullName, String ghnId) throws Exception {
		
		ISClient client = GHNContext.getImplementation(ISClient.class);
		GCUBERIQuery query = client.getQuery(GCUBERIQuery.class);

		query.addAtomicConditions(new AtomicCondition[]{
				new AtomicCondition("//ServiceClass", serviceClass),
				new AtomicCondition("//ServiceName", serviceName),
				new AtomicCondition("//GHN/@UniqueID", ghnId)
		});
	
		List<CYTATORunningInstance> RIs = client.execute(query, scope);
		if (RIs.size() == 0)
			throw new RuntimeException("No services found");
		
		System.out.println("Found " + RIs.size() + " ris");
		
		CYTATORunningInstance serviceRI = null;
		if(RIs.size()>1){
			for(CYTATORunningInstance ri:RIs){
				if(ri.getScopes().size()==1 && ri.getScopes().containsKey(scope.toString())){
					serviceRI = ri;
					break;
				}
			}
			if(serviceRI==null)
				throw new RuntimeException("No specific RI instaces found for scope " + scope);
		}else
			serviceRI = RIs.get(0);
		
		System.out.println("serviceRI " + serviceRI);
		
		EndpointReferenceType epr = serviceRI.getAccessPoint().getEndpoint(portTypeFullName);
		
		System.out.println("epr: " + epr);
		return epr;
	}
	
}
