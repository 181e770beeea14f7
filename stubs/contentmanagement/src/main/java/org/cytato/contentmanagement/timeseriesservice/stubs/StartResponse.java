/* Stand-in for the Time Series service's answer to the start of a curation. */
package org.cytato.contentmanagement.timeseriesservice.stubs;

import org.apache.axis.message.addressing.EndpointReferenceType;

public class StartResponse {

	private final String id;
	private final EndpointReferenceType endpointReference;

	public StartResponse(String id, EndpointReferenceType endpointReference) {
		this.id = id;
		this.endpointReference = endpointReference;
	}

	public String getId() {
		return id;
	}

	public EndpointReferenceType getEndpointReference() {
		return endpointReference;
	}
}
