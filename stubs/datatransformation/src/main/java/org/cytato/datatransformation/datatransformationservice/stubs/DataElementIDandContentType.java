/* Stand-in for a message type of the Data Transformation Service stubs (not served). */
package org.cytato.datatransformation.datatransformationservice.stubs;

public class DataElementIDandContentType {
	private String dataElementID;
	private ContentType contentType;

	public DataElementIDandContentType() {
	}

	public DataElementIDandContentType(String dataElementID, ContentType contentType) {
		this.dataElementID = dataElementID;
		this.contentType = contentType;
	}

	public String getDataElementID() {
		return dataElementID;
	}

	public void setDataElementID(String dataElementID) {
		this.dataElementID = dataElementID;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}
}
