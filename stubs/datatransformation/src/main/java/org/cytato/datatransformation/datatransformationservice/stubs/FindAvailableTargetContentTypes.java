/* Stand-in for a message type of the Data Transformation Service stubs (not served). */
package org.cytato.datatransformation.datatransformationservice.stubs;

public class FindAvailableTargetContentTypes {
	private ContentType sourceContentType;

	public FindAvailableTargetContentTypes() {
	}

	public FindAvailableTargetContentTypes(ContentType sourceContentType) {
		this.sourceContentType = sourceContentType;
	}

	public ContentType getSourceContentType() {
		return sourceContentType;
	}

	public void setSourceContentType(ContentType sourceContentType) {
		this.sourceContentType = sourceContentType;
	}
}
