/* Stand-in for the geo-index updater factory's create answer (maker's stubs): the new updater's endpoint. */
package org.cytato.indexmanagement.geoindexupdater.stubs;

import org.apache.axis.message.addressing.EndpointReferenceType;

public class CreateResourceResponse {

	private final EndpointReferenceType endpointReference;

	public CreateResourceResponse(EndpointReferenceType endpointReference) {
		this.endpointReference = endpointReference;
	}

	public EndpointReferenceType getEndpointReference() {
		return endpointReference;
	}
}
