/*
 * Each constant carries the key under which toModel stores a value, and grid column ids and
 * template placeholders must repeat that key exactly. The last five constants carry capitalized
 * labels instead.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.client.util;

/**
 * The fields of a result model, and the product names of the Actions menu.
 */
public enum SpeciesGridFields {
	/**
	 * ROW holds the whole ResultRow rather than a displayed value.
	 */
	ROW("row"), SCIENTIFIC_NAME("scientificName"), RANK("rank"), COMMON_NAMES("commonNames"), DATASOURCE("dataSourceName"),
	DATAPROVIDER("dataProviderName"), DATASET("dataSetName"), OCCURRENCES_COUNT("occurrencesCount"), SPECIMENS_COUNT("specimensCount"),
	CLASSIFICATION("classification"), CREDITS("credits"), CITATION("citation"),
	PRODUCT_OCCURRENCES("Occurrences"), PRODUCT_IMAGES("Images"), PRODUCT_MAPS("Maps"), PRODUCT_LAYERS("Layers"), PRODUCT_SPECIMENS("Specimens");

	private final String name;

	SpeciesGridFields(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
