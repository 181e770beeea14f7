/*
 * Answers taxonomy searches by calling the remote species service within one scope. Name searches
 * turn the search filters into service properties and pass them to the manager call. The returned
 * item iterator is then wrapped together with a converter, so ResultItems come back as ResultRows.
 * Occurrence requests write the given keys into a result-set wrapper and hand its locator to the
 * occurrences call. They then either convert the returned records or return the layer string.
 * Failures in the filter building, the wrapping and the service calls are rethrown as
 * SearchServiceException, which keeps only the original message.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.server.service;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.cytato.application.speciesmanagement.speciesdiscovery.server.taxonomy.IteratorWrapper;
import org.cytato.application.speciesmanagement.speciesdiscovery.server.taxonomy.ResultConverter;
import org.cytato.application.speciesmanagement.speciesdiscovery.server.taxonomy.ResultIterator;
import org.cytato.application.speciesmanagement.speciesdiscovery.server.taxonomy.TaxonomyService;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.Occurrence;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.ResultRow;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.SearchFilters;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.SearchServiceException;
import org.cytato.application.speciesmanager.stubs.calls.ManagerCalls;
import org.cytato.application.speciesmanager.stubs.calls.OccurrencesCall;
import org.cytato.application.speciesmanager.stubs.model.ResultItem;
import org.cytato.application.speciesmanager.stubs.pluginhelper.Coordinate;
import org.cytato.application.speciesmanager.stubs.pluginhelper.Properties;
import org.cytato.application.speciesmanager.stubs.pluginhelper.Property;
import org.cytato.application.speciesmanager.stubs.readers.OccurrencesReader;
import org.cytato.application.speciesmanager.stubs.writers.RSWrapper;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;

public class SpeciesServiceTaxonomy implements TaxonomyService {

	protected Logger logger = Logger.getLogger(SpeciesServiceConverter.class);
	
	protected ManagerCalls call;
	protected OccurrencesCall occurrencesCall;
	protected CYTATOScope scope;
	
	/**
	 * Both calls are built with an empty security manager array. If construction throws, the
	 * exception is only printed and the fields stay null. A later call through a null field
	 * throws, and that exception is wrapped as a SearchServiceException.
	 */
	public SpeciesServiceTaxonomy(CYTATOScope scope) {
		try {
			this.scope = scope;
			this.call =  new ManagerCalls(scope, new CYTATOSecurityManager[0]);
			this.occurrencesCall = new OccurrencesCall(scope, new CYTATOSecurityManager[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public ResultIterator<ResultRow> searchByScientificName(String searchTerm,
			SearchFilters searchFilters) throws SearchServiceException {
		logger.trace("searchByScientificName: " + searchTerm + " usearchFilters: " + searchFilters);
		try {
			List<Property> properties = createFilterProperties(searchFilters);
			// The property list is copied into an array of the same size. With no filters set, the
			// array is empty and the search is sent without properties.
			Iterator<ResultItem> it = call.searchByScientificName(searchTerm, properties.toArray(new Property[properties.size()]));
			return createResultIterator(it);
		} catch (Exception e) {
			e.printStackTrace();
			throw new SearchServiceException("Error calling the Species Service: " + e.getMessage());
		}
	}
	
	@Override
	public ResultIterator<ResultRow> searchByCommonName(String searchTerm,
			SearchFilters searchFilters) throws SearchServiceException {
		logger.trace("searchByCommonName: " + searchTerm + " searchFilters: " + searchFilters);
		try {
			List<Property> properties = createFilterProperties(searchFilters);
			// This follows the same filter, call and wrap steps as the scientific-name search and
			// differs only in the manager method it calls.
			Iterator<ResultItem> it = call.searchByCommonName(searchTerm, properties.toArray(new Property[properties.size()]));
			return createResultIterator(it);
		} catch (Exception e) {
			e.printStackTrace();
			throw new SearchServiceException("Error calling the Species Service: " + e.getMessage());
		}
	}

	/**
	 * Transform the wrapper class with the filters into Service properties to invoke the service
	 */
	protected List<Property> createFilterProperties(SearchFilters searchFilters) {
		// Each bound or date becomes a property only when it is non-null, so the list holds zero
		// to four entries. searchFilters itself must not be null.
		List<Property> properties = new ArrayList<Property>();
		if (searchFilters.getUpperBound() != null)
			properties.add(new Property(Properties.CoordinateTo, convert(searchFilters.getUpperBound())));
		if (searchFilters.getLowerBound() != null)
			properties.add(new Property(Properties.CoordinateFrom, convert(searchFilters.getLowerBound())));
		
		if (searchFilters.getFromDate() != null) {
			// Calendar.getInstance starts at the current time in the default zone, and setTime
			// then replaces that instant with the filter date. The property therefore carries a
			// Calendar rather than a Date.
			Calendar fromDate = Calendar.getInstance();
			fromDate.setTime(searchFilters.getFromDate());
			properties.add(new Property(Properties.DateFrom, fromDate));
		}
		
		if (searchFilters.getToDate() != null) {
			Calendar toDate = Calendar.getInstance();
			toDate.setTime(searchFilters.getToDate());
			properties.add(new Property(Properties.DateTo, toDate));
		}
		return properties;
	}
	
	/**
	 * Converts the ResultItem into ResultRow with the ResultRowIterator/Converter Wrappers
	 */
	protected ResultIterator<ResultRow> createResultIterator(Iterator<ResultItem> iterator) throws Exception {
		// Nothing is read from the service iterator here. The wrapped source and the converter are
		// paired, and that pair is returned as the ResultIterator.
		IteratorWrapper<ResultItem> source = new IteratorWrapper<ResultItem>(iterator); //first wrap the iterator	
		//create the converter for the result
		SpeciesServiceConverter converter = new SpeciesServiceConverter("");
		ResultConverter<ResultItem, ResultRow> resultsConverter = new ResultConverter<ResultItem, ResultRow>(source, converter);
		return resultsConverter;
	}

	@Override
	public ResultIterator<ResultRow> searchByScientificName(
			String datasourceId, String searchTerm)
			throws SearchServiceException {
		return null;
	}
	
	@Override
	public ResultIterator<ResultRow> searchByCommonName(String datasourceId,
			String searchTerm) throws SearchServiceException {
		return null;
	}
	
	/**
	 * Copies latitude and longitude from the shared coordinate type into the service's own
	 * Coordinate.
	 */
	protected Coordinate convert(org.cytato.application.speciesmanagement.speciesdiscovery.shared.Coordinate coordinate) {
		return new Coordinate(coordinate.getLatitude(), coordinate.getLongitude()); 
		
	}

	@Override
	public ResultIterator<Occurrence> getOccurrences(
			List<String> keys) throws SearchServiceException {
		try {
			// The reader is requested from the wrapper's locator before any key is written. The
			// wrapper is closed only after the last key has been added.
			RSWrapper wrapper = new RSWrapper(scope);
			OccurrencesReader reader = occurrencesCall.getByIds(wrapper.getLocator().toString());
			for (String key : keys) {
				wrapper.add(key);
			}
			wrapper.close();
			OccurrenceConverter converter = new OccurrenceConverter();
			// The reader is wrapped the same way as the search iterator, so each service
			// occurrence is converted by OccurrenceConverter.
			return new ResultConverter<org.cytato.application.speciesmanager.stubs.model.Occurrence, Occurrence>(
					new IteratorWrapper<org.cytato.application.speciesmanager.stubs.model.Occurrence>(reader), converter);
		} catch (Exception e) {
			e.printStackTrace();
			throw new SearchServiceException("Error calling the Species Service: " + e.getMessage());
		}
	}
	
	@Override
	public String getOccurrencesMap(List<String> keys)
			throws SearchServiceException {
		try {
			// Unlike getOccurrences, here every key is written and the wrapper closed before the
			// service is called. The call's string result is returned unchanged.
			RSWrapper wrapper = new RSWrapper(scope);
			for (String key : keys) {
				wrapper.add(key);
			}
			wrapper.close();
			
			return occurrencesCall.getLayerByIds(wrapper.getLocator().toString());
		} catch (Exception e) {
			e.printStackTrace();
			throw new SearchServiceException("Error calling the Species Service: " + e.getMessage());
		}
	}
	
}
