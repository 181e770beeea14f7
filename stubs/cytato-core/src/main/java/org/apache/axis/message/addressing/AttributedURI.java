/* Stand-in for the WS-Addressing URI of Axis 1 (Globus addressing library, not served). */
package org.apache.axis.message.addressing;

import org.apache.axis.types.URI;

public class AttributedURI extends URI {

	private static final long serialVersionUID = 1L;

	public AttributedURI(String uri) throws MalformedURIException {
		super(uri);
	}
}
