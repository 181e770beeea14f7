/* Stand-in for the WS-Addressing address of Axis 1 (Globus addressing library, not served). */
package org.apache.axis.message.addressing;

public class Address extends AttributedURI {

	private static final long serialVersionUID = 1L;

	public Address(String uri) throws MalformedURIException {
		super(uri);
	}
}
