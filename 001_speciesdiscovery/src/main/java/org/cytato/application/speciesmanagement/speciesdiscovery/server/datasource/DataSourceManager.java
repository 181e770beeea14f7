/*
 * Keeps one fixed list of taxonomy data sources, filled once when the class loads, and hands it
 * out through a single lazily created instance.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.server.datasource;

import java.util.LinkedList;
import java.util.List;

import org.cytato.application.speciesmanagement.speciesdiscovery.shared.DataSourceInfo;

public class DataSourceManager {
	
	protected static List<DataSourceInfo> datasources = new LinkedList<DataSourceInfo>();
	
	static {
		datasources.add(new DataSourceInfo("gbif", "GBIF", "Global Biodiversity Information Facility"));
		datasources.add(new DataSourceInfo("obis", "Obis", "Ocean BioGeographic Information System"));
	}

	protected static DataSourceManager instance;
	
	public static DataSourceManager getInstance() {
		if (instance == null)
			instance = new DataSourceManager();
		return instance;
	}

	/**
	 * Returns the static list itself, so every caller gets the same object holding the two entries
	 * added at class load.
	 */
	public List<DataSourceInfo> getAvailableDataSourceForTaxonomy() {
		return datasources;
	}
	
}
