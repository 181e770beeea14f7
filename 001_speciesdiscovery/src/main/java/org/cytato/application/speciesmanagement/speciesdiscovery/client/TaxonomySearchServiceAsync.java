/*
 * The asynchronous twin of TaxonomySearchService that GWT RPC needs on the client. Each method
 * takes the same arguments plus a callback, which receives what the synchronous method returns or
 * throws.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.cytato.application.speciesmanagement.speciesdiscovery.shared.Occurrence;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.SearchFilters;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.SearchResult;

public interface TaxonomySearchServiceAsync {

	void searchByScientificName(String searchTerm, SearchFilters filters, AsyncCallback<SearchResult> callback);

	void searchByCommonName(String searchTerm, SearchFilters filters, AsyncCallback<SearchResult> callback);

	void getOccurrences(List<String> keys, AsyncCallback<ArrayList<Occurrence>> callback);

	/**
	 * Nothing is returned, so on success the callback is passed null.
	 */
	void saveOccurrences(List<String> keys, String folderId, String fileName, AsyncCallback<Void> callback);

	void generateMapFromOccurrences(List<String> keys, AsyncCallback<String> callback);
}
