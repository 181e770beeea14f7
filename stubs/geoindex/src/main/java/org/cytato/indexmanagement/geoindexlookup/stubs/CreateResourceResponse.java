/* Stand-in for the geo-index lookup factory's create answer (maker's stubs): the lookup's connection ID and endpoint. */
package org.cytato.indexmanagement.geoindexlookup.stubs;

import org.apache.axis.message.addressing.EndpointReferenceType;

public class CreateResourceResponse {

	private final int connectionID;
	private final EndpointReferenceType endpointReference;

	public CreateResourceResponse(int connectionID, EndpointReferenceType endpointReference) {
		this.connectionID = connectionID;
		this.endpointReference = endpointReference;
	}

	public int getConnectionID() {
		return connectionID;
	}

	public EndpointReferenceType getEndpointReference() {
		return endpointReference;
	}
}
