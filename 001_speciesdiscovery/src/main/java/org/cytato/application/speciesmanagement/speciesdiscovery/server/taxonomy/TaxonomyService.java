/*
 * Search contract whose name lookups return closable iterators of result rows, by scientific or
 * common name. Each lookup comes in two forms: one takes a filters object, the other a
 * result-fields string. Occurrence records are fetched by a list of identifiers. Every method
 * reports failure as SearchServiceException.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.server.taxonomy;

import java.util.List;

import org.cytato.application.speciesmanagement.speciesdiscovery.shared.Occurrence;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.ResultRow;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.SearchFilters;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.SearchServiceException;

public interface TaxonomyService
{
	public ResultIterator<ResultRow> searchByScientificName(String scientificName,
			SearchFilters filters) throws SearchServiceException;
	
	public 	ResultIterator<ResultRow> searchByScientificName(String scientificName,
			String resultFields) throws SearchServiceException;
	
	public ResultIterator<ResultRow> searchByCommonName(String commonName, SearchFilters filters)
		throws SearchServiceException;
	
	public ResultIterator<ResultRow> searchByCommonName(String commonName, String resultFields)
		throws SearchServiceException;

	/**
	 * Yields Occurrence objects one at a time, which OccurenceConverter can turn into rows after
	 * its header row.
	 */
	ResultIterator<Occurrence> getOccurrences(List<String> identifiers)
		throws SearchServiceException;
	
	/**
	 * Takes a list of strings and returns a single string, whose format is left to the
	 * implementation.
	 */
	String getOccurrencesMap(List<String> maps)
			throws SearchServiceException;
}
