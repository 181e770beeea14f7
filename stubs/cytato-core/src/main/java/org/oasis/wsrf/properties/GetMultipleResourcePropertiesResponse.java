/* Stand-in for the WS-ResourceProperties answer with several properties (Globus WSRF, not served): their elements in request order. */
package org.oasis.wsrf.properties;

import org.apache.axis.message.MessageElement;

public class GetMultipleResourcePropertiesResponse {

	private final MessageElement[] any;

	public GetMultipleResourcePropertiesResponse(MessageElement[] any) {
		this.any = any;
	}

	public MessageElement[] get_any() {
		return any;
	}
}
