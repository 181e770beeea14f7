/* Stand-in for the maker's occurrence service client: points by key, and a GIS layer group of them. */
package org.cytato.application.speciesmanager.stubs.calls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cytato.application.speciesmanager.stubs.model.Occurrence;
import org.cytato.application.speciesmanager.stubs.readers.OccurrencesReader;
import org.cytato.application.speciesmanager.stubs.writers.RSWrapper;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;

import stubs.gis.LayerStore;

public class OccurrencesCall {

	public OccurrencesCall(CYTATOScope scope, CYTATOSecurityManager[] security) throws Exception {
	}

	/** A reader of the points of the keys that are written to the result set at LOCATOR. */
	public OccurrencesReader getByIds(String locator) throws Exception {
		return new OccurrencesReader(locator);
	}

	/** Puts the points of the keys at LOCATOR into the GIS layer store, one layer per key; returns the group. */
	public String getLayerByIds(String locator) throws Exception {
		Map<String, List<Map<String, String>>> layers = new LinkedHashMap<String, List<Map<String, String>>>();
		for (String key : RSWrapper.read(locator)) {
			List<Map<String, String>> features = new ArrayList<Map<String, String>>();
			for (Occurrence o : Catalogue.get().occurrences(key)) {
				Map<String, String> f = new LinkedHashMap<String, String>();
				f.put("latitude", String.valueOf(o.getLatitude()));
				f.put("longitude", String.valueOf(o.getLongitude()));
				f.put("catalogueNumber", o.getCatalogueNumber());
				f.put("country", o.getCountry());
				f.put("earliestDateCollected", Catalogue.format(o.getEarliestDateCollected()));
				f.put("latestDateCollected", Catalogue.format(o.getLatestDateCollected()));
				features.add(f);
			}
			layers.put(key, features);
		}
		return LayerStore.createGroup("occurrences", layers);
	}
}
