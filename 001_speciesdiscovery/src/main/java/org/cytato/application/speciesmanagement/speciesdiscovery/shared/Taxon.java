/*
 * A taxon linked to the taxon above it through parent. This forms a chain that
 * SpeciesDiscovery.toModel walks to build a classification path.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.shared;

import java.io.Serializable;

/**
 * A taxon with its rank and citation, and the taxon it belongs to.
 */
public class Taxon implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id, scientificName, citation, rank;
	protected Taxon parent;

	public Taxon() {
	}

	public Taxon(String id, String scientificName, String citation, String rank) {
		this.id = id;
		this.scientificName = scientificName;
		this.citation = citation;
		this.rank = rank;
	}

	public String getId() {
		return id;
	}

	public String getScientificName() {
		return scientificName;
	}

	public String getCitation() {
		return citation;
	}

	public String getRank() {
		return rank;
	}

	public Taxon getParent() {
		return parent;
	}

	/**
	 * The chain must end in a null parent, since toModel follows parents until it reaches null. A
	 * root taxon keeps the default null.
	 */
	public void setParent(Taxon parent) {
		this.parent = parent;
	}
}
