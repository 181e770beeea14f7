/*
 * Reads key-value settings once, at construction, from a ts.properties file in the given base
 * directory, and exposes the run mode and r-url values. A missing file or a read failure is logged
 * and rethrown from the constructor as a checked exception.
 */
package org.cytato.portlets.user.codelistmanagement.server.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Loads configuration from the properties file
 *
 */
public class TSProperties 
{
	/**
	 * Indicates how the portlet is being executed
	 *
	 */
	public static enum TSMODE 
	{
		PRODUCTION, DEVELOPMENT
	}
	
	public static final String MODE = "mode";
	public static final String RURL = "r-url";
	
	protected Logger logger = Logger.getLogger(TSProperties.class);
	
	protected Properties properties;
	
	public TSProperties(final String basePath) throws Exception
	{
		properties = new Properties();
		try
		{
			load(basePath);
		}
		catch (Exception e) 
		{
			logger.error("Error loading properties",e);
			throw new Exception("Error loading properties", e);
		}
	}
	
	protected void load(final String basePath) throws Exception
	{
		logger.trace("loading properties basePath: "+basePath);
		final String propertiesFilename = basePath+File.separator+"ts.properties";
		logger.trace("Properties file: "+propertiesFilename);
		final File propertiesFile = new File(propertiesFilename);
		if(!propertiesFile.exists())
		{
			logger.fatal("Properties file not found ("+propertiesFile.getAbsolutePath()+")");
			throw new Exception("Properties file not found ("+propertiesFile.getAbsolutePath()+")");
		}
		final FileInputStream is = new FileInputStream(propertiesFile);
		try
		{
			properties.load(is);
		}
		finally
		{
			// The stream is closed in finally, so the file handle is released even when parsing
			// fails.
			is.close();
		}
	}
	
	/**
	 * 
	 * @return mode
	 */
	public TSMODE getMode()
	{
		final String value = properties.getProperty(TSProperties.MODE);
		// The stored value is uppercased, so "production" maps to PRODUCTION; a missing key throws
		// NullPointerException and any other text throws IllegalArgumentException.
		return TSMODE.valueOf(value.toUpperCase());
	}
	
	/**
	 * 
	 * @return r url
	 */
	public String getRUrl()
	{
		return properties.getProperty(TSProperties.RURL);
	}
	
	protected boolean getPropertyAsBoolean(final String key)
	{
		final String value = properties.getProperty(key);
		// An absent key gives null, which parses as false, as does any text other than "true" in
		// any letter case.
		return Boolean.parseBoolean(value);
	}
	
	
}
