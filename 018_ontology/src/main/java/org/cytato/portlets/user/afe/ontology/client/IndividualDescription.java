package org.cytato.portlets.user.afe.ontology.client;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * An individual of an ontology as the client lists it: its URI and the label shown for it; after an annotation,
 * also the URI of the class that was added to it.
 */
public class IndividualDescription implements IsSerializable {

	private String individualURI;

	private String label;

	private String addedClassURI;

	public String getIndividualURI() {
		return individualURI;
	}

	public void setIndividualURI(String individualURI) {
		this.individualURI = individualURI;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getAddedClassURI() {
		return addedClassURI;
	}

	public void setAddedClassURI(String addedClassURI) {
		this.addedClassURI = addedClassURI;
	}
}
