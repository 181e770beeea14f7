/* Stand-in for the species manager's taxon: a name with its rank, citation and parent. */
package org.cytato.application.speciesmanager.stubs.model;

public class Taxon {

	protected String id, scientificName, rank, citation;
	protected Taxon parent;

	public Taxon(String id, String scientificName, String rank, String citation, Taxon parent) {
		this.id = id;
		this.scientificName = scientificName;
		this.rank = rank;
		this.citation = citation;
		this.parent = parent;
	}

	public String getId() {
		return id;
	}

	public String getScientificName() {
		return scientificName;
	}

	public String getRank() {
		return rank;
	}

	public String getCitation() {
		return citation;
	}

	public Taxon getParent() {
		return parent;
	}
}
