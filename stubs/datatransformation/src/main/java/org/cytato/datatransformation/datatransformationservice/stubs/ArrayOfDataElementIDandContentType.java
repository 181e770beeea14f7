/* Stand-in for a message type of the Data Transformation Service stubs (not served). */
package org.cytato.datatransformation.datatransformationservice.stubs;

public class ArrayOfDataElementIDandContentType {
	private DataElementIDandContentType[] array;

	public ArrayOfDataElementIDandContentType() {
	}

	public ArrayOfDataElementIDandContentType(DataElementIDandContentType[] array) {
		this.array = array;
	}

	public DataElementIDandContentType[] getDataElementIDAndContentType() {
		return array;
	}

	public void setDataElementIDAndContentType(DataElementIDandContentType[] array) {
		this.array = array;
	}
}
