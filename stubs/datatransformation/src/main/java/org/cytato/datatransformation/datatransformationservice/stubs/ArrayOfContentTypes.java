/* Stand-in for a message type of the Data Transformation Service stubs (not served). */
package org.cytato.datatransformation.datatransformationservice.stubs;

public class ArrayOfContentTypes {
	private ContentType[] contentTypesArray;

	public ArrayOfContentTypes() {
	}

	public ArrayOfContentTypes(ContentType[] contentTypesArray) {
		this.contentTypesArray = contentTypesArray;
	}

	public ContentType[] getContentTypesArray() {
		return contentTypesArray;
	}

	public void setContentTypesArray(ContentType[] contentTypesArray) {
		this.contentTypesArray = contentTypesArray;
	}
}
