package org.cytato.portlets.user.webapplicationmanagementportlet.server.is;

import java.util.ArrayList;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.GHNShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationInstanceShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationShortInformation;

/**
 * Interface to facilitate the usage of the IS.
 *
 */
public interface ISService {
	
	/**
	 * Return the list of the Web Applications registered on the IS
	 * @param scope the cytaTo Scope
	 * @param securityManager the cytaTo security manager 
	 * @return the list of the Web Applications
	 * @throws Exception
	 */
	public ArrayList<WebApplicationShortInformation> getWebApplicationList(CYTATOScope scope, CYTATOSecurityManager securityManager) throws Exception;
	
	/**
	 * Return the list of the GHNs that could potentially hold Web Application Containers.
	 * @param scope the cytaTo Scope
	 * @param securityManager the cytaTo security manager 
	 * @return the list of the GHNs
	 * @throws Exception
	 */	
	public ArrayList<GHNShortInformation> getGHNList(CYTATOScope scope, CYTATOSecurityManager securityManager) throws Exception;	
	
	/**
	 * Return the list of the currently active Web Applications
	 * @param scope the cytaTo Scope
	 * @param securityManager the cytaTo security manager 
	 * @return the list of the Web Applications
	 * @throws Exception
	 */
	public ArrayList<WebApplicationInstanceShortInformation> getWebApplicationInstanceList(CYTATOScope scope, CYTATOSecurityManager securityManager) throws Exception;
	
}
