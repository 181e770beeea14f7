/* Stand-in for the WS-ResourceProperties answer with one property (Globus WSRF, not served): its elements. */
package org.oasis.wsrf.properties;

import org.apache.axis.message.MessageElement;

public class GetResourcePropertyResponse {

	private final MessageElement[] any;

	public GetResourcePropertyResponse(MessageElement[] any) {
		this.any = any;
	}

	public MessageElement[] get_any() {
		return any;
	}
}
