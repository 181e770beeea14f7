/*
 * Stand-in for the WS-Addressing endpoint reference of Axis 1 (Globus addressing library, not served).
 * The in-process stand-in services name their endpoints by address (for example local://service/path?key).
 */
package org.apache.axis.message.addressing;

public class EndpointReferenceType {

	private AttributedURI address;

	public EndpointReferenceType() {
	}

	public EndpointReferenceType(AttributedURI address) {
		this.address = address;
	}

	public AttributedURI getAddress() {
		return address;
	}

	public void setAddress(AttributedURI address) {
		this.address = address;
	}

	private ReferencePropertiesType properties;

	public ReferencePropertiesType getProperties() {
		return properties;
	}

	public void setProperties(ReferencePropertiesType properties) {
		this.properties = properties;
	}

	@Override
	public String toString() {
		return String.valueOf(address);
	}
}
