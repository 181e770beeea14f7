/* Stand-in for the WS-ResourceProperties request for several properties (Globus WSRF, not served). */
package org.oasis.wsrf.properties;

import javax.xml.namespace.QName;

public class GetMultipleResourceProperties_Element {

	private final QName[] resourceProperty;

	public GetMultipleResourceProperties_Element(QName[] resourceProperty) {
		this.resourceProperty = resourceProperty;
	}

	public QName[] getResourceProperty() {
		return resourceProperty;
	}
}
