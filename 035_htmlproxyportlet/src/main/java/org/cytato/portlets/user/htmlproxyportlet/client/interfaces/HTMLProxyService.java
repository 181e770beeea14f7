/*
 * Proxy service contract implemented by HTMLProxyServlet: user name and site base URL.
 */
package org.cytato.portlets.user.htmlproxyportlet.client.interfaces;

import com.google.gwt.user.client.rpc.RemoteService;

public interface HTMLProxyService extends RemoteService
{	
	String getSessionFromSrv();
	String constructLMSUrl();
}
