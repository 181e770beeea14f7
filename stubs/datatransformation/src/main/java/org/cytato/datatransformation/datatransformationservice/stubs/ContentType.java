/* Stand-in for a message type of the Data Transformation Service stubs (not served). */
package org.cytato.datatransformation.datatransformationservice.stubs;

public class ContentType {
	private String mimeType;
	private Parameter[] parameters;

	public ContentType() {
	}

	public ContentType(String mimeType, Parameter[] parameters) {
		this.mimeType = mimeType;
		this.parameters = parameters;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public Parameter[] getParameters() {
		return parameters;
	}

	public void setParameters(Parameter[] parameters) {
		this.parameters = parameters;
	}
}
