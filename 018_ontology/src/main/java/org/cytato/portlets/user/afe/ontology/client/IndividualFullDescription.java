package org.cytato.portlets.user.afe.ontology.client;

import java.util.ArrayList;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * The individual of the annotated object in an ontology: its URI, its label, the classes it is an instance of and
 * the individuals it is the same as or related to (see also).
 */
public class IndividualFullDescription implements IsSerializable {

	private String individualURI;

	private String label;

	private ArrayList<String> types = new ArrayList<String>();

	private ArrayList<String> sameAs = new ArrayList<String>();

	private ArrayList<String> seeAlso = new ArrayList<String>();

	public void setIndividualURI(String individualURI) {
		this.individualURI = individualURI;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void addType(String classURI) {
		types.add(classURI);
	}

	public boolean hasTypes() {
		return !types.isEmpty();
	}

	public int sizeOfTypes() {
		return types.size();
	}

	public String getType(int i) {
		return types.get(i);
	}

	public ArrayList<String> getSameAs() {
		return sameAs;
	}

	public ArrayList<String> getSeeAlso() {
		return seeAlso;
	}
}
