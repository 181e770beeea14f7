/*
 * Handle on one CSV import for polling its progress and reading its columns and rows as paged
 * JSON.
 */
package org.cytato.portlets.user.codelistinterface.csv;

import java.util.List;

public interface CSVServiceInterface {
	
	public String getId() throws Exception;
	
	public CSVImportProgress getImportProgress() throws Exception;
	
	public List<CSVColumn> getColumns() throws Exception;
	
	public String getDataAsJson(int offset, int limit) throws Exception;
}
