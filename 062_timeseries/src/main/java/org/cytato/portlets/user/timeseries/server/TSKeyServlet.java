/*
 * Serves GET and POST alike: it reads the familyKeyId and keyId parameters, resolves the caller's
 * ASL session, asks the curation factory for that session's scope for the matching field values,
 * and writes them back as a JSON object. A failure while resolving the session or calling the
 * service ends the request with a 500 error instead of JSON. getJSon builds the response text by
 * hand, and escapeJson makes each value fit inside a JSON string literal.
 */
package org.cytato.portlets.user.timeseries.server;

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
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.contentmanagement.timeseriesservice.calls.curation.CurationFactoryCall;
import org.cytato.portlets.user.timeseries.server.asl.ASLTimeSeriesExtension;
import org.cytato.portlets.user.timeseries.server.util.SessionUtil;

/**
 * This servlet is used by the UI to retrieve
 * data from the service in JSON format
 */
public class TSKeyServlet extends HttpServlet {

	/**
	 * Shared by every request this servlet handles; the static block below sets its level and
	 * output.
	 */
	protected static Logger logger = Logger.getLogger(TSKeyServlet.class);
	
	static {
		// 	add a ConsoleAppender to the logger
		ConsoleAppender ca = new ConsoleAppender(new SimpleLayout());
		// The appender threshold and the logger level are both ALL, so the trace lines in
		// handleRequest reach the console.
		ca.setThreshold(Level.ALL);
		ca.activateOptions();
		logger.addAppender(ca);
		logger.setLevel(Level.ALL);
	}
	
	private static final long serialVersionUID = -4197748678713054285L;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest
	 * , javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// GET and POST are handled identically, so the parameters can come from the query string
		// or the form body.
		handleRequest(req, resp);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest
	 * , javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		handleRequest(req, resp);
	}

	/**
	 * The real method to handle the requests
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	protected void handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String familyKeyIdString = request.getParameter("familyKeyId");
		String keyId = request.getParameter("keyId");
		String filterKeyId = request.getParameter("filterKeyId");
		String filterKeyValue = request.getParameter("filterKeyValue");

		// The filter parameters are read and logged but play no part in the service call below.
		logger.trace("TSKeyServlet familyKeyId: "+familyKeyIdString+" keyId: "+keyId+" filterKeyId: "+filterKeyId+" filterKeyValue: "+filterKeyValue);
		
		
		String familyKeyId = familyKeyIdString;
		
		ASLSession session = null;
		try {
			// If the session cannot be resolved, the request ends here with a 500 whose message
			// includes the exception text.
			session = SessionUtil.getASLSession(request.getSession());
		} catch (Exception e) {
			logger.error("Error getting the user session", e);
			response.sendError(500, "Error getting the user session: "+e.getMessage());
			return;
		}

		String[] values;
		try {
			// The scope string stored in the ASL session selects which curation factory instance
			// is called.
			CurationFactoryCall call = ASLTimeSeriesExtension.getCurationFactory(CYTATOScope.getScope(session.getScope()));
			values = call.getFieldValues(familyKeyId, keyId);
		} catch (Exception e) {
			logger.error("Error getting the RD values from the service", e);
			// Unlike the session error above, this 500 message does not include the exception
			// text.
			response.sendError(500,"Error getting the RD values from the service");
			return;
		}
		
		// The JSON is fully built before any byte is written to the output stream.
		String json = getJSon(values);
		response.getOutputStream().write(json.getBytes());
		response.setStatus(200);
	}

	/**
	 * Builds the JSON object listing the given values.
	 * 
	 * @param values the values to serialize
	 * @return the JSON representation
	 */
	protected String getJSon(String[] values) {
		StringBuilder json = new StringBuilder();
		// Each value becomes its own object, so ["a","b"] gives
		// {"values":[{"value":"a"},{"value":"b"}]}, and an empty array gives {"values":[{}]}.
		json.append("{\"values\":[{");
		boolean first = true;
		for (String value : values) {
			// The first flag keeps the "},{" separator out of the output until the second value.
			if (!first) {
				json.append("},{");
			} else {
				first = false;
			}
			json.append("\"value\":");
			json.append("\"");
			json.append(escapeJson(value));
			json.append("\"");

		}
		json.append("}]}");
		return json.toString();
	}

	// escapes characters that would break a JSON string literal
	private static String escapeJson(String value) {
		// A null value returns null, which the caller's StringBuilder then appends as the text
		// null.
		if (value == null) {
			return null;
		}
		StringBuilder escaped = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Quotes and backslashes get a leading backslash, so a"b becomes a\"b.
			if (c == '"' || c == '\\') {
				escaped.append('\\').append(c);
			} else if (c < 0x20) {
				escaped.append(String.format("\\u%04x", (int) c));
			} else {
				escaped.append(c);
			}
		}
		return escaped.toString();
	}
	
}
