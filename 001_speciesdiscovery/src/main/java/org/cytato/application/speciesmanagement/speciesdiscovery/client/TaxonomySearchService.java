package org.cytato.application.speciesmanagement.speciesdiscovery.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.ArrayList;
import java.util.List;

import org.cytato.application.speciesmanagement.speciesdiscovery.shared.Occurrence;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.SearchFilters;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.SearchResult;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.SearchServiceException;

/**
 * The taxonomy search: taxa by name, and the occurrence points of their products.
 */
@RemoteServiceRelativePath("taxonomy")
public interface TaxonomySearchService extends RemoteService {

	SearchResult searchByScientificName(String searchTerm, SearchFilters filters) throws SearchServiceException;

	SearchResult searchByCommonName(String searchTerm, SearchFilters filters) throws SearchServiceException;

	ArrayList<Occurrence> getOccurrences(List<String> keys) throws SearchServiceException;

	/** Writes the points of the keys as a CSV file into the workspace folder. */
	void saveOccurrences(List<String> keys, String folderId, String fileName) throws SearchServiceException;

	/** Makes a GIS layer group of the points of the keys; returns its name. */
	String generateMapFromOccurrences(List<String> keys) throws SearchServiceException;
}
