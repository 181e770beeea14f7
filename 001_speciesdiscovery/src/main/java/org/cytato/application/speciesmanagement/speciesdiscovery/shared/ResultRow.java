/*
 * A serializable bean for one search result. It holds the matching taxon, its source, provider and
 * data set, its common names, and the counts and keys of specimens and occurrences.
 * SpeciesDiscovery.toModel copies the taxon, names, source, provider, data set, counts and credits
 * into model fields. It also keeps the row itself in the model, so that selections map back to it.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.shared;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One search result: the matching taxon, where it comes from, its common names and its products.
 */
public class ResultRow implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Plain strings that stay null until set.
	 */
	protected String dataSourceId, dataSourceName, dataSetCitation, dataSetId, dataSetName, dataProviderId, dataProviderName;
	/**
	 * Starts as an empty list, so addCommonName and the join in toModel both work on a row with no
	 * names. getCommonNames returns this list itself, not a copy.
	 */
	protected ArrayList<CommonName> commonNames = new ArrayList<CommonName>();
	/**
	 * Counts default to 0 when never set.
	 */
	protected int speciementsCount, occurencesCount;
	protected String speciementsKey, occurencesKey, matchingCredits;
	/**
	 * Must be set before the row reaches toModel, which reads the taxon without a null check. Its
	 * parent chain gives the classification.
	 */
	protected Taxon matchingTaxon;

	public String getDataSourceId() {
		return dataSourceId;
	}

	public void setDataSourceId(String dataSourceId) {
		this.dataSourceId = dataSourceId;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getDataSetCitation() {
		return dataSetCitation;
	}

	public void setDataSetCitation(String dataSetCitation) {
		this.dataSetCitation = dataSetCitation;
	}

	public String getDataSetId() {
		return dataSetId;
	}

	public void setDataSetId(String dataSetId) {
		this.dataSetId = dataSetId;
	}

	public String getDataSetName() {
		return dataSetName;
	}

	public void setDataSetName(String dataSetName) {
		this.dataSetName = dataSetName;
	}

	public String getDataProviderId() {
		return dataProviderId;
	}

	public void setDataProviderId(String dataProviderId) {
		this.dataProviderId = dataProviderId;
	}

	public String getDataProviderName() {
		return dataProviderName;
	}

	public void setDataProviderName(String dataProviderName) {
		this.dataProviderName = dataProviderName;
	}

	public ArrayList<CommonName> getCommonNames() {
		return commonNames;
	}

	public void addCommonName(CommonName commonName) {
		commonNames.add(commonName);
	}

	public int getSpeciementsCount() {
		return speciementsCount;
	}

	public void setSpeciementsCount(int speciementsCount) {
		this.speciementsCount = speciementsCount;
	}

	public String getSpeciementsKey() {
		return speciementsKey;
	}

	public void setSpeciementsKey(String speciementsKey) {
		this.speciementsKey = speciementsKey;
	}

	public int getOccurencesCount() {
		return occurencesCount;
	}

	public void setOccurencesCount(int occurencesCount) {
		this.occurencesCount = occurencesCount;
	}

	public String getOccurencesKey() {
		return occurencesKey;
	}

	public void setOccurencesKey(String occurencesKey) {
		this.occurencesKey = occurencesKey;
	}

	public Taxon getMatchingTaxon() {
		return matchingTaxon;
	}

	public void setMatchingTaxon(Taxon matchingTaxon) {
		this.matchingTaxon = matchingTaxon;
	}

	public String getMatchingCredits() {
		return matchingCredits;
	}

	public void setMatchingCredits(String matchingCredits) {
		this.matchingCredits = matchingCredits;
	}

	/**
	 * Only the taxon name, data source name and occurrence count are printed. A missing taxon
	 * prints as null.
	 */
	@Override
	public String toString() {
		return "ResultRow [" + (matchingTaxon == null ? null : matchingTaxon.getScientificName()) + ", dataSource=" + dataSourceName
				+ ", occurences=" + occurencesCount + "]";
	}
}
