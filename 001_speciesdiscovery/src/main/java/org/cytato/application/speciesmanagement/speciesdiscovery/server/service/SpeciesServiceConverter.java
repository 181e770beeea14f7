/*
 * Turns one species service result item into a ResultRow. It copies the provider, the optional
 * dataset and data provider details, the common names, the specimen and occurrence product counts
 * and keys, the credits, and the matched taxon with its whole parent chain.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.server.service;

import org.cytato.application.speciesmanagement.speciesdiscovery.server.taxonomy.Converter;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.ResultRow;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.Taxon;
import org.cytato.application.speciesmanager.stubs.model.CommonName;
import org.cytato.application.speciesmanager.stubs.model.Product;
import org.cytato.application.speciesmanager.stubs.model.ResultItem;

/**
 * Converts a Species service ResultItem into a ResultRow.
 */
public class SpeciesServiceConverter implements Converter<ResultItem, ResultRow> {
	
	protected String dataProviderId;
	
	public SpeciesServiceConverter(String dataProviderId) {
		this.dataProviderId = dataProviderId;
	}
	
	@Override
	public ResultRow convert(ResultItem input) throws Exception {
		ResultRow row = new ResultRow();
		// The provider value fills both the source id and the source name.
		row.setDataSourceId(input.getProvider());
		row.setDataSourceName(input.getProvider());
		// Dataset and data provider fields stay unset when the item has no dataset.
		if (input.getDataSet() != null) {
			row.setDataSetCitation(input.getDataSet().getCitation());
			row.setDataSetId(input.getDataSet().getId());
			row.setDataSetName(input.getDataSet().getName());
			row.setDataProviderId(input.getDataSet().getDataProvider().getId());
			row.setDataProviderName(input.getDataSet().getDataProvider().getName());
			
		}
		for (CommonName commonName : input.getCommonNames()) {
			row.addCommonName(new org.cytato.application.speciesmanagement.speciesdiscovery.shared.CommonName(commonName.getName(), commonName.getLanguage()));
		}
		// Only Specimens and Occurences products are copied. If several products share a type, the
		// count and key of the last one win.
		for (Product product : input.getProducts()) {
			switch(product.getType()) {
				case Specimens:
					row.setSpeciementsCount(product.getCount());
					row.setSpeciementsKey(product.getKey());
					break;
				case Occurences:
					row.setOccurencesCount(product.getCount());
					row.setOccurencesKey(product.getKey());
					break;
				default:
					break;
			}
		}
		// The result item is itself a service Taxon, so the matching taxon starts from the item
		// and climbs through its ancestors.
		row.setMatchingTaxon(convertTaxon(input));
		row.setMatchingCredits(input.getCredits());
		return row;
	}

	/**
	 * Recurses up the parent links and copies each level. The chain ends where getParent returns
	 * null, so a species with a genus parent and no further parent gives two linked Taxon objects.
	 */
	protected Taxon convertTaxon(org.cytato.application.speciesmanager.stubs.model.Taxon taxon) {
		if (taxon == null) return null;
		Taxon tax = new Taxon(taxon.getId(), taxon.getScientificName(), taxon.getCitation(), taxon.getRank());
		tax.setParent(convertTaxon(taxon.getParent()));
		return tax;
	}
	
	
}
