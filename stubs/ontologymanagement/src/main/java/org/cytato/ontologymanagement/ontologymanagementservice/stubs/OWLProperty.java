/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class OWLProperty {
	private String propertyURI;
	private OWLPropertyType type;
	private String range;

	public OWLProperty() {
	}

	public OWLProperty(String propertyURI, OWLPropertyType type, String range) {
		this.propertyURI = propertyURI;
		this.type = type;
		this.range = range;
	}

	public String getPropertyURI() {
		return propertyURI;
	}

	public void setPropertyURI(String propertyURI) {
		this.propertyURI = propertyURI;
	}

	public OWLPropertyType getType() {
		return type;
	}

	public void setType(OWLPropertyType type) {
		this.type = type;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}
}
