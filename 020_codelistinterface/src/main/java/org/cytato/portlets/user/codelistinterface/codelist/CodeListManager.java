/*
 * Entry point for code lists: lists, fetches and removes them by id, and opens or creates one,
 * returning a service handle.
 */
package org.cytato.portlets.user.codelistinterface.codelist;

import java.util.List;

public interface CodeListManager {

	public List<CodeList> list() throws Exception;
	
	public CodeListServiceInterface open(String id) throws Exception;
	
	public CodeList get(String id) throws Exception; 
	
	public void remove(String id) throws Exception;
	
	public CodeListServiceInterface createCodeList(String type) throws Exception;
	
}
