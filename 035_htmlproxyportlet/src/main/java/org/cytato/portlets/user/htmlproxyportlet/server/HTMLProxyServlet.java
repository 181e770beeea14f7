/*
 * Serves the proxy calls on the server. Both methods look up the framework session for the current
 * HTTP session and user. getSessionFromSrv returns its user name, and constructLMSUrl reads the
 * body of the first generic resource named LMSSiteUrl as the site base.
 */
package org.cytato.portlets.user.htmlproxyportlet.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.rmi.RemoteException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.cytato.application.framework.core.genericresources.model.ISGenericResource;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.application.framework.core.util.GenericResource;
import org.cytato.portlets.user.htmlproxyportlet.client.interfaces.HTMLProxyService;

public class HTMLProxyServlet extends RemoteServiceServlet implements HTMLProxyService {
	private static Logger logger = Logger.getLogger(HTMLProxyServlet.class);
	
	private static final long serialVersionUID = 1L;

	// Constructor
	public HTMLProxyServlet() {
		try {
			super.init();
		} catch (ServletException e) {
			logger.error("Servlet failed to initialize");
		}
	}
	
	/**
	 * Reads the username attribute of the request's HTTP session and fetches the framework session
	 * keyed by the session id and that name. It needs a request on the current thread, so it only
	 * works during an RPC.
	 */
	private ASLSession getD4Ssession() {
        HttpSession httpSession = this.getThreadLocalRequest().getSession();
        Object user = httpSession.getAttribute("username");
        String username = user == null ? null : user.toString();
        if (username == null) 
        	username = "test.user"; // TEST
        ASLSession session = SessionManager.getInstance().getASLSession(httpSession.getId(), username);
        return session;
    }
	
	@Override
	public String getSessionFromSrv()
	{
		String uname = getD4Ssession().getUsername();
		logger.error("Requesting user name: " + uname);
		return uname;
	}
	
	@Override
	public String constructLMSUrl()
	{
		GenericResource resource = new GenericResource(getD4Ssession());
		String LMSSiteUrlString = null;
        try {
			List<ISGenericResource> genericResources = resource.getGenericResourceByName("LMSSiteUrl");
			
			// When no resource is found it returns null, which the client treats as keeping its
			// default site.
			if (genericResources.size() == 0) {
				logger.error("LMSSiteUrl resource not found.");
				return null;
			}
			else {
				// With several matches only the first is used.
				ISGenericResource LMSSiteUrlResource = genericResources.get(0);
				LMSSiteUrlString = LMSSiteUrlResource.getBody();
				logger.error("LMSSiteUrl retrieved successfully: " + LMSSiteUrlString);
			}
		}
		catch (RemoteException e) {
			// A failed lookup leaves the string null, so the client again keeps its default.
			e.printStackTrace();
			logger.error("Problem retrieving LMSSiteUrl resource.");
		}
		
		return LMSSiteUrlString;
	}
}
