/*
 * Handles a key lookup over GET or POST. It reads four request parameters and rejects a family key
 * id that is not a long with a 400. It then resolves the user's ASL session, answering 500 if that
 * fails and 200 otherwise. getJSon turns a string array into a {"values":[{"value":...}]}
 * document.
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
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.portlets.user.codelistmanagement.server.util.SessionUtil;

public class TSKeyServlet extends HttpServlet{

	protected static Logger logger = Logger.getLogger(TSKeyServlet.class);

	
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
		//recover the parameters
		String familyKeyIdString = request.getParameter("familyKeyId");
		String keyId = request.getParameter("keyId");
		String filterKeyId = request.getParameter("filterKeyId");
		String filterKeyValue = request.getParameter("filterKeyValue");
		
		logger.trace("TSKeyServlet familyKeyId: "+familyKeyIdString+" keyId: "+keyId+" filterKeyId: "+filterKeyId+" filterKeyValue: "+filterKeyValue);
		
		//only checks that the family key id is a number
		try {
			// Long.parseLong throws NumberFormatException for null as well as for non-numeric
			// text, so a missing familyKeyId also ends in a 400.
			Long.parseLong(familyKeyIdString);
		} catch (NumberFormatException e) {
			logger.error("Invalid family key id", e);
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Invalid family key id");
			return;
		}
		
		ASLSession session = null;
		try {
			// A failure here, of any exception type, becomes a 500 whose message carries the
			// cause's text.
			session = SessionUtil.getASLSession(request.getSession());
		}catch (Exception e) {
			logger.error("Error getting the user session",e);
			response.sendError(500,"Error getting the user session: "+e.getMessage());
			return;
		}
		
		response.setStatus(200);
		
	}
	
	
	/**
	 * The first value is written without a separator, and "},{" goes before each later one.
	 * ["a","b"] gives {"values":[{"value":"a"},{"value":"b"}]}, and an empty array gives
	 * {"values":[{}]}. Values are inserted verbatim between the quotes.
	 */
	protected String getJSon(String[] values) {
		
		StringBuilder json = new StringBuilder();
		json.append("{\"values\":[{");
		boolean first = true;
		for(String value:values) {
			if(!first)
				json.append("},{");
			else
				first = false;
			json.append("\"value\":");
			json.append("\"");
			json.append(value);
			json.append("\"");
			
		}
		json.append("}]}");
		
		return json.toString();
	}
	
}
