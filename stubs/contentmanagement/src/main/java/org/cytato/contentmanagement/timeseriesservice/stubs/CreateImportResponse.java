/* Stand-in for the Time Series service's answer to the creation of an import. */
package org.cytato.contentmanagement.timeseriesservice.stubs;

import org.apache.axis.message.addressing.EndpointReferenceType;

public class CreateImportResponse {

	private final String referenceId;
	private final EndpointReferenceType endpointReference;

	public CreateImportResponse(String referenceId, EndpointReferenceType endpointReference) {
		this.referenceId = referenceId;
		this.endpointReference = endpointReference;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public EndpointReferenceType getEndpointReference() {
		return endpointReference;
	}
}
