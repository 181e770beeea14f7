/*
 * Describes one property of an individual in a form GWT RPC can transfer: its URI, its range,
 * whether it is a DATATYPE or an OBJECT property, and its values. There are two value lists, plain
 * strings and IndividualDescription entries, and the type field does not control which one is
 * filled.
 */
package org.cytato.portlets.user.afe.ontology.client;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;

/**
 * This class is a data container for holding property values.
 */
public class IndividualProperty implements IsSerializable {

	public enum PropertyType {
		DATATYPE, OBJECT
	};

	private PropertyType type;

	private String propertyURI;

	private String range;

	private ArrayList<String> literalvalues;

	private ArrayList<IndividualDescription> resourcevalues;

	public PropertyType getType() {
		return type;
	}

	public void setType(PropertyType type) {
		this.type = type;
	}

	public String getPropertyURI() {
		return propertyURI;
	}

	public void setPropertyURI(String propertyURI) {
		this.propertyURI = propertyURI;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public ArrayList<String> getLiteralValues() {
		return literalvalues;
	}

	/**
	 * The list is stored as given, so the caller's later changes to it show through
	 * getLiteralValues.
	 */
	public void setLiteralValues(ArrayList<String> values) {
		this.literalvalues = values;
	}

	public ArrayList<IndividualDescription> getResourceValues() {
		return resourcevalues;
	}

	public void setResourceValues(ArrayList<IndividualDescription> resourcevalues) {
		this.resourcevalues = resourcevalues;
	}
}
