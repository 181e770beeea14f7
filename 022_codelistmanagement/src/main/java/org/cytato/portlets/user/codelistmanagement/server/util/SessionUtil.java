package org.cytato.portlets.user.codelistmanagement.server.util;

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
import org.cytato.portlets.user.codelistmanagement.server.asl.PortalSessionProvider;
import org.cytato.portlets.user.codelistmanagement.server.asl.SessionProvider;
import org.cytato.portlets.user.codelistmanagement.server.asl.TestSessionProvider;
import org.cytato.portlets.user.codelistmanagement.server.csv.csvexport.ExportManager;
import org.cytato.portlets.user.codelistmanagement.server.csv.csvimport.ImportManager;
import org.cytato.portlets.user.codelistmanagement.server.csv.curationcreation.CurationCreationManager;
import org.cytato.portlets.user.codelistmanagement.server.curation.Curation;
import org.cytato.portlets.user.codelistmanagement.server.curation.TimeSeriesManager;
import org.cytato.portlets.user.codelistmanagement.server.timeseries.CodeList;

/**
 * Provide access to the resource stored in the ASL Session
 *
 */
public class SessionUtil 
{
	public static final String IMPORTMANAGER_ATTRIBUTE = "IMPORT_MANAGER";
	public static final String EXPORTMANAGER_ATTRIBUTE = "EXPORT_MANAGER";
	public static final String CURATIONMANAGER_ATTRIBUTE = "CURATION_MANAGER";
	public static final String TIMESERIESMANAGER_ATTRIBUTE = "TIMESERIES_MANAGER";
	public static final String OPEN_TS_ATTRIBUTE = "OPEN_TS";
	public static final String OPEN_CURATION_ATTRIBUTE = "OPEN_CURATION";
	
	public static final String USERNAME_ATTRIBUTE = "username";
	
	protected static Logger logger = Logger.getLogger(SessionUtil.class);
	static
	{
		logger.setLevel(Level.ALL);
	}
	
	/**
	 * Both are built once and shared by every session in this class loader.
	 */
	protected static TSProperties properties;
	protected static SessionProvider sessionProvider;
	
	/**
	 * Returns a properties object
	 * @param basePath
	 * @return
	 * @throws Exception
	 */
	public static synchronized TSProperties getProperties(final String basePath) throws Exception
	{
		// Only the first basePath is used; later calls get the cached object whatever path they
		// pass.
		if(properties!=null)
			return properties;
		properties = new TSProperties(basePath);
		return properties;
	}
	
	/**
	 * Returns a properties object
	 * @param httpSession
	 * @return
	 * @throws Exception
	 */
	public static TSProperties getProperties(final HttpSession httpSession) throws Exception
	{
		// Resolves the web application root, where ts.properties is expected.
		final String basePath = httpSession.getServletContext().getRealPath("");
		return getProperties(basePath);
	}
	
	/**
	 * Returns the session provider object
	 * @param httpSession
	 * @return the session provider object
	 * @throws Exception if all goes wrong
	 */
	public static synchronized SessionProvider getSessionProvider(final HttpSession httpSession) throws Exception
	{
		// The provider is chosen once from the mode in ts.properties; changing the file afterwards
		// has no effect on a running instance.
		if(sessionProvider!=null) // if initialized returns the intializated session prov
		{
			return sessionProvider;
		}
		else
		{
			final TSProperties properties = getProperties(httpSession); // otherwise it initialized one depending from execution enviroment looking for related property
			logger.trace("initializing session provider");
			final TSProperties.TSMODE mode = properties.getMode();
			logger.trace("Mode: "+mode);
			// The default branch is reached only for a TSMODE constant not listed here; a missing
			// or unrecognised mode already fails in getMode.
			switch(mode)
			{
				case PRODUCTION:
					logger.trace("the portlet is in PRODUCTION mode");
					sessionProvider = new PortalSessionProvider();
					break;
				case DEVELOPMENT:
					logger.trace("the portlet is in TEST mode");
					sessionProvider = new TestSessionProvider();
					break;
				default:
					logger.error("No session provider found");
					throw new Exception("No session provider found");
			}
			return sessionProvider;
		}
	}
	
	/**
	 * Returns the ASL session related tot he current session thanks to dynamically configurated provider
	 * @param httpSession
	 * @return
	 * @throws Exception
	 */
	public static ASLSession getASLSession(final HttpSession httpSession) throws Exception
	{
		// Each call goes through the shared provider; the ASL session is not cached here.
		final SessionProvider sessionProvider = getSessionProvider(httpSession);
		final ASLSession session = sessionProvider.getASLSession(httpSession);
		return session;
	}
	
	
	// ----------------------------------------------------
	
	/**
	 * Return the import manager linked to this session. Creates it if don't exists.
	 * @param session.
	 * @return imposrt manager.
	 */
	public static ImportManager getImportManager(final ASLSession session) 
	{
		// Created on first access and stored, so later requests in the same ASL session share it.
		// The other managers below follow the same pattern.
		ImportManager importManager = (ImportManager) session.getAttribute(IMPORTMANAGER_ATTRIBUTE);
		if(importManager==null)
		{
			importManager = new ImportManager();
			session.setAttribute(IMPORTMANAGER_ATTRIBUTE, importManager);
		}
		return importManager;
	}

	/**
	 * Return the export manager linked to this session. Creates it if doesn't exists.
	 * @param session.
	 * @return export manager.
	 */
	public static ExportManager getExportManager(final ASLSession session) 
	{
		ExportManager exportManager = (ExportManager) session.getAttribute(EXPORTMANAGER_ATTRIBUTE);
		if(exportManager==null)
		{
			exportManager = new ExportManager();
			session.setAttribute(EXPORTMANAGER_ATTRIBUTE, exportManager);
		}
		return exportManager;
	}

	/**
	 * Return the curatin creation manager linked to this session. Creates it if doesn't exist.
	 * @param session.
	 * @return curation creation manager.
	 */
	public static CurationCreationManager getCurationManager(ASLSession session) 
	{
		CurationCreationManager curationManager = (CurationCreationManager) session.getAttribute(CURATIONMANAGER_ATTRIBUTE);
		if(curationManager==null)
		{
			curationManager = new CurationCreationManager();
			session.setAttribute(CURATIONMANAGER_ATTRIBUTE, curationManager);
		}
		return curationManager;
	}
	
	/**
	 * Return the timeseries manager linked to this session. Creates it if doesn't exist.
	 * @param session.
	 * @return timeseries manager.
	 */
	public static TimeSeriesManager getTimeSeriesManager(ASLSession session) 
	{
		TimeSeriesManager tsManager = (TimeSeriesManager) session.getAttribute(TIMESERIESMANAGER_ATTRIBUTE);
		if(tsManager==null)
		{
			tsManager = new TimeSeriesManager();
			session.setAttribute(TIMESERIESMANAGER_ATTRIBUTE, tsManager);
		}
		return tsManager;
	}
	
	/**
	 * Returns the open TS set on this session.
	 * @param session
	 * @return open TS.
	 */
	public static CodeList getOpenTS(ASLSession session) 
	{
		// Null until setOpenTS is called for this session. Any other type stored under the
		// attribute throws ClassCastException.
		return (CodeList) session.getAttribute(OPEN_TS_ATTRIBUTE);
	}
	
	/**
	 * Sets the open TS for this session.
	 * @param session
	 * @param ts
	 */
	public static void setOpenTS(ASLSession session, CodeList ts) 
	{
		session.setAttribute(OPEN_TS_ATTRIBUTE, ts);
	}
	
	/**
	 * Returns the open curation set on this session.
	 * @param session
	 * @return open curation.
	 */
	public static Curation getOpenCuration(ASLSession session) 
	{
		// Null until setOpenCuration is called for this session.
		return (Curation) session.getAttribute(OPEN_CURATION_ATTRIBUTE);
	}
	
	/**
	 * Sets the open curation for this session.
	 * @param session
	 * @param curation
	 */
	public static void setOpenCuration(ASLSession session,Curation curation) 
	{
		session.setAttribute(OPEN_CURATION_ATTRIBUTE, curation);
	}


	
	
	// ----------------------------------------
	
	/**
	 * Write to the output stream the content of the input stream providing ZIP file format
	 * @param out
	 * @param name
	 * @param inputStream
	 * @throws IOException
	 */
	public static void getZip(OutputStream out, String name, InputStream inputStream) throws IOException
	{
		// Closing zipOut also closes out, so the caller cannot write to it afterwards; inputStream
		// is left open.
		ZipOutputStream zipOut = new ZipOutputStream(out);
		
		ZipEntry entry = new ZipEntry(name);
		// The archive holds exactly one entry, named by name.
		zipOut.putNextEntry(entry);
		
		IOUtils.copy(inputStream, zipOut);
		
		zipOut.closeEntry();
		zipOut.close();
	
	}
	
	/**
	 * Copy the content of the first file entry of a ZIP input stream to the output stream,
	 * Returns the name of the stored entry
	 * @param inputStream
	 * @param out
	 * @return name of the stored entry
	 * @throws Exception if no file entry is found
	 */
	public static String fromZip(final InputStream inputStream, final OutputStream out) throws Exception
	{
		final ZipInputStream zipReader = new ZipInputStream(inputStream);
		ZipEntry entry;
		// Directory entries are skipped; only the first file entry is copied and any later entries
		// are ignored.
		while ((entry = zipReader.getNextEntry()) != null) 
		{
			if(!entry.isDirectory())
			{
				IOUtils.copy(zipReader, out);
				zipReader.closeEntry();
				// Both streams are closed on return, so the caller must not write to out again.
				zipReader.close();
				out.close();
				return entry.getName();
			}
		}
		// Also reached for an empty stream, since getNextEntry then returns null at once.
		throw new Exception("No file entry found");
	}
	
}
