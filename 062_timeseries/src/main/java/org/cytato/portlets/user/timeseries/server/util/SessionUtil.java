/*
 * Gives server code access to shared configuration and to per-user state kept in session
 * attributes. Properties and the session provider are created lazily on first use and then held in
 * static fields shared by all requests; which provider is built depends on the mode read from the
 * properties. getASLSession resolves the user session through that provider, the manager getters
 * create a manager on first request and store it under a fixed attribute key, and the open time
 * series, curation and CSV are plain get and set attributes. Two zip helpers wrap one stream into
 * a one-entry archive and extract the first file entry from an archive.
 */
package org.cytato.portlets.user.timeseries.server.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.portlets.user.timeseries.server.asl.PortalSessionProvider;
import org.cytato.portlets.user.timeseries.server.asl.SessionProvider;
import org.cytato.portlets.user.timeseries.server.asl.TestSessionProvider;
import org.cytato.portlets.user.timeseries.server.csv.CSV;
import org.cytato.portlets.user.timeseries.server.csv.csvexport.ExportManager;
import org.cytato.portlets.user.timeseries.server.csv.csvimport.ImportManager;
import org.cytato.portlets.user.timeseries.server.csv.curationcreation.CurationManager;
import org.cytato.portlets.user.timeseries.server.curation.Curation;
import org.cytato.portlets.user.timeseries.server.curation.TimeSeriesManager;
import org.cytato.portlets.user.timeseries.server.timeseries.TimeSeries;

/**
 * Provides facilities to access the session and session related objects.
 */

public class SessionUtil {

	/**
	 * Attribute keys under which each manager is stored once per session.
	 */
	public final static String IMPORTMANAGER_ATTRIBUTE="TS_IMPORT_MANAGER";
	public final static String EXPORTMANAGER_ATTRIBUTE="TS_EXPORT_MANAGER";
	public final static String CURATIONMANAGER_ATTRIBUTE="TS_CURATION_MANAGER";
	public final static String TIMESERIESMANAGER_ATTRIBUTE="TS_TIMESERIES_MANAGER";
	
	/**
	 * Keys for the items currently open in the session; their getters return null until the
	 * matching setter has run.
	 */
	public final static String OPEN_TS_ATTRIBUTE="TS_OPEN_TS";
	public final static String OPEN_CURATION_ATTRIBUTE="TS_OPEN_CURATION";
	public final static String OPEN_CSV_ATTRIBUTE="TS_OPEN_CSV";
	
	public static final String USERNAME_ATTRIBUTE = "username";
	
	protected static Logger logger=Logger.getLogger(SessionUtil.class);
	
	static
	{
		logger.setLevel(Level.ALL);		
	}
	
	/**
	 * Shared by all sessions; created by the first getProperties call and cleared only by
	 * resetProperties.
	 */
	protected static TSProperties properties;	
	/**
	 * Built once from the mode; resetProperties does not clear it, so the provider stays the same
	 * after properties are reloaded.
	 */
	protected static SessionProvider sessionProvider;

	/**
	 * Reset the properties
	 */
	public static void resetProperties(){
		// The next getProperties call reloads the properties from the base path passed to that
		// call.
		properties=null;
	}
	
	/**
	 * Return a singleton instance of the properties
	 * @param basePath
	 * @return
	 * @throws Exception
	 */
	public static synchronized TSProperties getProperties(String basePath) throws Exception
	{	
		// Once loaded, the basePath argument is ignored, so the path given by the first caller
		// determines the properties.
		if(properties!=null)
			return properties;
		
		properties=new TSProperties(basePath);
		return properties;
	}

	public static TSProperties getProperties(HttpSession httpSession) throws Exception
	{		
		// Uses the real filesystem path of the web application root as the base path.
		String basePath=httpSession.getServletContext().getRealPath("");
		return getProperties(basePath);
	}
	
	public static synchronized SessionProvider getSessionProvider(HttpSession httpSession) throws Exception
	{
		// Once a provider exists the mode is not read again.
		if(sessionProvider!=null)
			return sessionProvider;

		TSProperties properties=SessionUtil.getProperties(httpSession);

		logger.trace("initializing session provider");

		TSProperties.TSMODE mode=properties.getMode();
		logger.trace("Mode: "+mode);
		
		// PRODUCTION selects the portal provider and DEVELOPMENT the test provider; any other mode
		// throws and leaves the field null, so the next call tries again.
		switch (mode) {
			case PRODUCTION:{
				logger.trace("the portlet is in PRODUCTION mode");
				sessionProvider=new PortalSessionProvider();
				break;
			}
		
			case DEVELOPMENT:{

				logger.trace("the portlet is in TEST mode");
				sessionProvider=new TestSessionProvider();
				break;
			}
			default:{
				logger.error("No session provider found");
				throw new Exception("No session provider found");
			}
		}
		return sessionProvider;
	}
	/**
	 * Returns the ASL session bound to the given HTTP session
	 * @param httpSession
	 * @return the ASLSession object
	 * @throws Exception 
	 */
	public static ASLSession getASLSession(HttpSession httpSession) throws Exception
	{
		// The provider must be resolved first, since how the session is obtained depends on the
		// mode.
		SessionProvider sessionProvider=SessionUtil.getSessionProvider(httpSession);
		return sessionProvider.getASLSession(httpSession);
	}
	
	public static ImportManager getImportManager(ASLSession session)
	{
		// Created on first request and stored, so every later call with the same session gets the
		// same ImportManager; the other manager getters follow the same pattern.
		ImportManager importManager=(ImportManager) session.getAttribute(IMPORTMANAGER_ATTRIBUTE);
		if(importManager==null)
		{
			importManager=new ImportManager();
			session.setAttribute(IMPORTMANAGER_ATTRIBUTE, importManager);
		}
		return importManager;
		
	}

	public static ExportManager getExportManager(ASLSession session)
	{
		ExportManager exportManager=(ExportManager) session.getAttribute(EXPORTMANAGER_ATTRIBUTE);
		if(exportManager==null)
		{
			exportManager=new ExportManager();
			session.setAttribute(EXPORTMANAGER_ATTRIBUTE, exportManager);
		}
		return exportManager;
		
	}
	
	public static CurationManager getCurationManager(ASLSession session)
	{
		CurationManager curationManager=(CurationManager) session.getAttribute(CURATIONMANAGER_ATTRIBUTE);
		if(curationManager==null)
		{
			curationManager=new CurationManager();
			session.setAttribute(CURATIONMANAGER_ATTRIBUTE, curationManager);
		}
		return curationManager;
		
	}
	
	public static TimeSeriesManager getTimeSeriesManager(ASLSession session)
	{
		TimeSeriesManager tsManager=(TimeSeriesManager) session.getAttribute(TIMESERIESMANAGER_ATTRIBUTE);
		if(tsManager==null)
		{
			tsManager=new TimeSeriesManager();
			session.setAttribute(TIMESERIESMANAGER_ATTRIBUTE, tsManager);
		}
		return tsManager;
		
	}
	
	public static TimeSeries getOpenTS(ASLSession session)
	{
		// Returns null when no time series has been opened in this session.
		return (TimeSeries) session.getAttribute(OPEN_TS_ATTRIBUTE);
	}
	
	public static void setOpenTS(ASLSession session, TimeSeries ts)
	{
		session.setAttribute(OPEN_TS_ATTRIBUTE, ts);
	}
	
	public static Curation getOpenCuration(ASLSession session)
	{
		return (Curation) session.getAttribute(OPEN_CURATION_ATTRIBUTE);
	}
	
	public static void setOpenCuration(ASLSession session, Curation curation)
	{
		session.setAttribute(OPEN_CURATION_ATTRIBUTE, curation);
	}

	public static CSV getOpenCSV(ASLSession session)
	{
		return (CSV) session.getAttribute(OPEN_CSV_ATTRIBUTE);
	}
	
	public static void setOpenCSV(ASLSession session, CSV csv)
	{
		session.setAttribute(OPEN_CSV_ATTRIBUTE, csv);
	}
	
	/**
	 * From a file as inputStream into a zipped file as outputStream
	 * @param os
	 * @param name
	 * @param is
	 * @throws IOException
	 */
	public static void getZip(OutputStream os, String name, InputStream is) throws IOException
	{
		// Wraps the caller's stream; closing it below also closes that stream.
		ZipOutputStream zos=new ZipOutputStream(os);
		ZipEntry entry=new ZipEntry(name);
		
		zos.putNextEntry(entry);
		
		// Copies the whole input into the single entry; the input stream itself is not closed
		// here.
		IOUtils.copy(is, zos);
		
		zos.closeEntry();
		// Closing writes the archive's central directory and closes the underlying output stream.
		zos.close();
	}
	
	/**
	 * From a zip into a filename + file related as output stream
	 * @param is
	 * @param os
	 * @return the name of the first file entry in the zip
	 * @throws Exception
	 */
	public static String fromZip(InputStream is, OutputStream os) throws Exception
	{
		ZipInputStream zis=new ZipInputStream(is);
		
		ZipEntry entry=null;
		
		// Directory entries are skipped; only the first file entry is extracted and any later ones
		// are ignored.
		while((entry=zis.getNextEntry())!=null)
		if(!entry.isDirectory())
		{
			IOUtils.copy(zis, os);
			
			zis.closeEntry();
			// Both streams are closed after the first file, so callers must not use them
			// afterwards.
			zis.close();
			os.close();
			
			// The name is returned as stored in the archive and may contain a path such as
			// 'dir/data.csv'.
			return entry.getName();
		}	
		
		// Reached when the archive holds no file entries, for example when it is empty or contains
		// only directories.
		throw new Exception("No file entry found");
	}
	
}
