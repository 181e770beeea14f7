/* Stand-in for the Time Series service's answer to the creation of a time series. */
package org.cytato.contentmanagement.timeseriesservice.stubs;

import org.apache.axis.message.addressing.EndpointReferenceType;

public class CreateTsResponse {

	private final String timeSeriesId;
	private final EndpointReferenceType endpointReference;

	public CreateTsResponse(String timeSeriesId, EndpointReferenceType endpointReference) {
		this.timeSeriesId = timeSeriesId;
		this.endpointReference = endpointReference;
	}

	public String getTimeSeriesId() {
		return timeSeriesId;
	}

	public EndpointReferenceType getEndpointReference() {
		return endpointReference;
	}
}
