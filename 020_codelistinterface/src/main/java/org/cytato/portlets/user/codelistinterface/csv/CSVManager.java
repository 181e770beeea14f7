/*
 * Creates CSV imports from a local file with its separator, text qualifier and header setting, or
 * from an SDMX URI or file, and gets, opens, lists and removes them by id; creating or opening one
 * returns a service handle.
 */
package org.cytato.portlets.user.codelistinterface.csv;

import java.io.File;
import java.util.List;

public interface CSVManager {
	
	public CSVServiceInterface create(String name, String description, char separator, 
			String textQualifier, boolean headerIncluded, File csvFile) throws Exception;
	
	public CSVServiceInterface createFromSDMXUri(String sdmxUri) throws Exception;

	public CSVServiceInterface createFromSDMXFile(File file) throws Exception;
	
	public CSV get(String id) throws Exception;
	
	public void remove(String id) throws Exception;
	
	public CSVServiceInterface open(String id) throws Exception;
	
	public List<CSV> list() throws Exception;
	
}
