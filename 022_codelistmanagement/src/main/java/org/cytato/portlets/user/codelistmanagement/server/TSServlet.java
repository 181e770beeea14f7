/*
 * Returns one page of the session's open code list as JSON for a paged grid. It reads the sort
 * field, direction, start and limit from the request. It then resolves the user's session through
 * the backend and takes its open code list. The service interface returns the page, which is
 * written as UTF-8 JSON. Any failure after the parameters are parsed is answered with status 500
 * and a message.
 */
package org.cytato.portlets.user.codelistmanagement.server;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.cytato.portlets.user.codelistinterface.common.Order;
import org.cytato.portlets.user.codelistmanagement.server.backend.CodeListBackendFactory;
import org.cytato.portlets.user.codelistmanagement.server.session.CodeListManagementSession;
import org.cytato.portlets.user.codelistmanagement.server.session.CodeListManagementSessionManager;
import org.cytato.portlets.user.codelistmanagement.server.timeseries.CodeList;

public class TSServlet extends HttpServlet{

	protected static Logger logger = Logger.getLogger(TSServlet.class);

	static {
		ConsoleAppender ca = new ConsoleAppender(new SimpleLayout());
		ca.setThreshold(Level.ALL);
		ca.activateOptions();
		logger.addAppender(ca);
		logger.setLevel(Level.ALL);
	}

	private static final long serialVersionUID = -4197748678713054285L;
	
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		handleRequest(req,resp);
	}
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
	throws ServletException, IOException {
		handleRequest(req,resp);
	}
	
	
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		logger.trace("TSServlet handleRequest");
	
		//get parametes
		String dir = request.getParameter("dir");
		logger.trace("dir: "+dir);
		String sort = request.getParameter("sort");
		logger.trace("sort: "+sort);
		// Integer.parseInt throws NumberFormatException when start or limit is missing or not a
		// number. That exception is not caught in this method.
		int start = Integer.parseInt(request.getParameter("start"));
		logger.trace("start: "+start);
		int limit = Integer.parseInt(request.getParameter("limit"));
		logger.trace("limit: "+limit);
		
		
		CodeListManagementSession session = null;
		try {
			// The backend and its session manager are looked up on every request instead of being
			// cached in a field.
			CodeListManagementSessionManager sessionManager = CodeListBackendFactory.getInstance().getBackend().getSessionManager();
			session = sessionManager.getSession(request.getSession());
		}catch (Exception e) {
			logger.error("Error getting the user session",e);
			response.sendError(500,"Error getting the user session: "+e.getMessage());
			return;
		}
		
		//get the open code list
		CodeList cl; 
		try {
			// Reading the open code list can itself throw. That case gets its own 500 message,
			// separate from the empty case below.
			cl = session.getOpenCodeList();
		}catch (Exception e) {
			logger.error("Error getting the open CodeList",e);
			response.sendError(500,"Error getting the open Code List: "+e.getMessage());
			return;
		}
		//check if a code list is found
		if(cl==null) {
			// The session exists but nothing is open, for example before the client has called
			// openCodeList or after closeTS.
			logger.error("No open CodeList found");
			response.sendError(500, "No open TimeSeries found in session");
			return;
		}
		
		
		//set sort params
		if("id".equals(sort))
			sort=null;
		
		// A sort field of "id" was set to null above, so no explicit field is passed for it. Only
		// the exact strings "ASC" and "DESC" are matched, so "desc" or a missing dir keeps
		// ascending order.
		Order order = Order.ASCENDENT;
		
		if("ASC".equals(dir))
			order = Order.ASCENDENT;
		if("DESC".equals(dir))
			order = Order.DESCENDENT;
		
		String json;
		try {
			logger.trace("start: "+start+" limit: "+limit+" field: "+sort+" order: "+order);
			long startTime = System.currentTimeMillis();
			// start and limit are passed on exactly as parsed. Elapsed time is measured around
			// this call alone and is traced on success only.
			json = cl.getServiceInterface().getDataAsJson(start, limit, sort, order);
			logger.trace("query time: "+(System.currentTimeMillis()-startTime)+" ms");
			
		}catch (Exception e) {
			logger.error("Error getting data from TS service",e);
			response.sendError(500, "An error occurred retrieving the data from the service: "+e.getMessage());
			return;
		}

		// The content type must be set before the body is written, because headers cannot change
		// once the response is committed.
		response.setContentType("application/json; charset=UTF-8");
		// The JSON string is encoded as UTF-8 to match the charset declared in the header.
		response.getOutputStream().write(json.getBytes("UTF-8"));
	    response.setStatus(200);
		logger.trace("Response sent");
	}
}
