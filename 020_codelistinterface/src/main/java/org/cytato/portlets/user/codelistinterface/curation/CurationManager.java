/*
 * Manages curations: lists, fetches, removes, and updates metadata by id, and opens an existing
 * one or starts one from a code list id and CodeListType, returning a service handle.
 */
package org.cytato.portlets.user.codelistinterface.curation;

import java.util.List;

import org.cytato.portlets.user.codelistinterface.common.CodeListType;

public interface CurationManager {

	public List<Curation> list() throws Exception;
	
	public CurationServiceInterface open(String id) throws Exception;
	
	public Curation get(String id) throws Exception; 
	
	public void update(String id, String name, String description, String scope, 
			float minimalVolumetry, boolean dataIsSensible) throws Exception;
	
	public void remove(String id) throws Exception;

	public CurationServiceInterface startCuration(String codeListId, CodeListType type) throws Exception;
}
