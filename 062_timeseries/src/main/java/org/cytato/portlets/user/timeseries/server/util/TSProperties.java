/*
 * Loads settings from ts.properties in a given directory and exposes the run mode parsed from it.
 * Loading happens in the constructor, so a missing or unreadable file makes construction fail with
 * a wrapped exception.
 */
package org.cytato.portlets.user.timeseries.server.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TSProperties {
	
	public enum TSMODE{PRODUCTION,DEVELOPMENT}
	
	public static final String MODE="mode"; //production,or not

	public static final String RURL="RStudioURI";
	
	
	
	private Logger log=LoggerFactory.getLogger(TSProperties.class);
	protected Properties properties=new Properties();
	
	public TSProperties(String basePath) throws Exception{
		try{
			load(basePath);
		}catch(Exception e){
			log.error("Error loading properties",e);
			throw new Exception("Error loading properties",e);
		}
	}
	
	

	protected void load(String basePath) throws Exception{
		log.trace("loading properties basePath: "+basePath);
		String propertiesFilename=basePath+File.separator + "ts.properties";
		log.trace("Properties file: "+propertiesFilename);
		File propertiesFile=new File(propertiesFilename);
		// Checked first so that the error reports the absolute path that was looked for.
		if(!propertiesFile.exists()){
			log.error("Properties file not found ("+propertiesFile.getAbsolutePath()+")");
			throw new Exception("Properties file not found ("+propertiesFile.getAbsolutePath()+")");
		}
	
		FileInputStream is=new FileInputStream(propertiesFile);
		try{
			properties.load(is);
		}finally{
			is.close();
		}
	}
	
	public TSMODE getMode(){
		String value=properties.getProperty(MODE);
		// Matching ignores case, so "production" gives PRODUCTION. A missing key leaves value
		// null, and toUpperCase throws; any other text makes valueOf throw.
		return TSMODE.valueOf(value.toUpperCase());
	}
	
	protected boolean getPropertyAsBoolean(String key){
		String value=properties.getProperty(key);
		// Only "true", in any case, gives true; an absent key gives false.
		return Boolean.parseBoolean(value);
	}
}
