/*
 * Handle on one opened code list, exposing its id, row count, creation state and columns, plus its
 * rows as paged, column-sorted JSON or as an exported CSV file, optionally with UUIDs.
 */
package org.cytato.portlets.user.codelistinterface.codelist;

import java.io.File;
import java.util.List;

import org.cytato.portlets.user.codelistinterface.common.Order;

public interface CodeListServiceInterface {

	public String getId();

	public long getSize() throws Exception;
	
	public CodeListCreationState getCreationState() throws Exception;
	
	public List<CodeListColumn> getColumns() throws Exception;
	
	public String getDataAsJson(int start, int limit, String sortedByColumnId, Order order) throws Exception;
	
	public File exportDataAsCSV(boolean includeUUIDs) throws Exception;
	
	
}
