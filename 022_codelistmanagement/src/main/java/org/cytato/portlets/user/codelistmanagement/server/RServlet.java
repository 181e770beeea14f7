/*
 * Stores and serves one small configuration file per user in a directory under the JVM temp
 * directory. saveTSInfo writes a single CSV line to the user's file: table name, series name, then
 * column names. A GET or POST carrying a username parameter streams that same file back. Both
 * paths find the file through getUserConfigFile, so they agree on its location, and the directory
 * is created the first time either one needs it.
 */
package org.cytato.portlets.user.codelistmanagement.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class RServlet extends HttpServlet{

	/**
	 * A console appender is added in the static block below at level ALL, so trace output from
	 * this class is printed even if the root configuration is quieter; with log4j's default
	 * additivity the parent appenders receive the events as well.
	 */
	protected static Logger logger = Logger.getLogger(RServlet.class);

	static {
		ConsoleAppender ca = new ConsoleAppender(new SimpleLayout());
		ca.setThreshold(Level.ALL);
		ca.activateOptions();
		logger.addAppender(ca);
		logger.setLevel(Level.ALL);
	}

	
	/**
	 * Resolved once, when the class loads, from the java.io.tmpdir system property.
	 */
	public static File TMP = new File(System.getProperty("java.io.tmpdir"));
	
	public static File CONFIG_DIR = new File(TMP, "ts_configurations");
	
	/**
	 * Name of the request parameter that handleRequest uses to pick the file to return.
	 */
	public static String USERNAME_PARAM_NAME = "username";
	
	private static final long serialVersionUID = -4197748678713054285L;
	
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// POST and GET share one handler, so the file can be fetched by a plain link or by a form.
		handleRequest(req,resp);
	}
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
	throws ServletException, IOException {
		handleRequest(req,resp);
	}
	
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		logger.trace("RServlet");
		String username = request.getParameter(USERNAME_PARAM_NAME);
		logger.trace("username: "+username);
		// A missing parameter is answered with status 500 and a message, not with 400.
		if(username==null) {
			logger.error("Username null");
			response.sendError(500, "Username param not specified");
			return;
		}
		//recover the config file
		File configFile = getUserConfigFile(username);
		
		logger.trace("ConfigFile: "+configFile);
		
		//check if the config file exists;
		if(!configFile.exists()) {
			// Reached when saveTSInfo has never run for this name. The check comes before the
			// stream is opened, so the client gets a 500 with a message instead of a
			// FileNotFoundException thrown by the FileInputStream constructor.
			logger.error("The config file "+configFile+" for username "+username+" don't exists");
			response.sendError(500, "The config file "+configFile+" for username "+username+" don't exists");
			return;
		}
		
		// The bytes are copied unchanged to the response. The finally block closes the input even
		// when the copy throws IOException from either stream.
		FileInputStream in = new FileInputStream(configFile);
		try {
			IOUtils.copy(in, response.getOutputStream());
		} finally {
			in.close();
		}
		logger.trace("Response sent");
	}
	
	/**
	 * Creates the directory lazily on first use. mkdir makes only this one level, and its parent
	 * is the temp directory.
	 */
	protected static File getConfigDir() {
		if(!CONFIG_DIR.exists())
			CONFIG_DIR.mkdir();
		return CONFIG_DIR;
	}
	
	/**
	 * Only the last path element is kept, so "../x" and "a/x" both resolve to CONFIG_DIR/x. Two
	 * usernames that end in the same element therefore share one file.
	 */
	protected static File getUserConfigFile(String username) {
		//keep only the last path element so the file stays inside the config dir
		File configFile = new File(getConfigDir(), new File(username).getName());
		return configFile;
	}
	
	/**
	 * Builds one CRLF-terminated line: ("t1", "ts", ["a","b"]) gives "t1,ts,a,b\r\n", and an empty
	 * column list gives "t1,ts\r\n". Values are written as given. Any IOException is rethrown as a
	 * RuntimeException, so callers do not need to declare it.
	 */
	public static void saveTSInfo(String username, String dbTableName, String tsName, List<String>columnsNames) {
		logger.trace("saveTSInfo username: "+username+" dbTableName: "+dbTableName+" tsName: "+tsName+" columnsNames: "+columnsNames);
		StringBuilder csv = new StringBuilder();
		csv.append(dbTableName);
		csv.append(',');
		csv.append(tsName);
		
		for(String columnName:columnsNames) {
			csv.append(',');
			csv.append(columnName);
		}
		csv.append("\r\n");
		
		logger.trace("Generated config file: "+csv.toString());
		
		File configFile = getUserConfigFile(username);
		logger.trace("Saving on "+configFile);
		try {
			// FileWriter truncates an existing file, so each save replaces the user's earlier line
			// rather than appending. It writes in the platform default charset.
			FileWriter fw = new FileWriter(configFile);
			fw.write(csv.toString());
			fw.close();
		}catch (IOException e) {
			logger.error("Error saving the config file",e);
			throw new RuntimeException("Error saving the config file " + configFile, e);
		}
		logger.trace("File saved");
	}
	
}
