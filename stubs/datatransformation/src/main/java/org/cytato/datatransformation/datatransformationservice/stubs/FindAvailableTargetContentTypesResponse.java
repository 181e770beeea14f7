/* Stand-in for a message type of the Data Transformation Service stubs (not served). */
package org.cytato.datatransformation.datatransformationservice.stubs;

public class FindAvailableTargetContentTypesResponse {
	private ArrayOfContentTypes targetContentTypes;

	public FindAvailableTargetContentTypesResponse() {
	}

	public FindAvailableTargetContentTypesResponse(ArrayOfContentTypes targetContentTypes) {
		this.targetContentTypes = targetContentTypes;
	}

	public ArrayOfContentTypes getTargetContentTypes() {
		return targetContentTypes;
	}

	public void setTargetContentTypes(ArrayOfContentTypes targetContentTypes) {
		this.targetContentTypes = targetContentTypes;
	}
}
