/* Stand-in for a message type of the Data Transformation Service stubs (not served). */
package org.cytato.datatransformation.datatransformationservice.stubs;

public class EvaluateContentTypeByDataElementID {
	private String evaluatorType;
	private String[] dataElementIDs;

	public EvaluateContentTypeByDataElementID() {
	}

	public EvaluateContentTypeByDataElementID(String evaluatorType, String[] dataElementIDs) {
		this.evaluatorType = evaluatorType;
		this.dataElementIDs = dataElementIDs;
	}

	public String getEvaluatorType() {
		return evaluatorType;
	}

	public void setEvaluatorType(String evaluatorType) {
		this.evaluatorType = evaluatorType;
	}

	public String[] getDataElementIDs() {
		return dataElementIDs;
	}

	public void setDataElementIDs(String[] dataElementIDs) {
		this.dataElementIDs = dataElementIDs;
	}
}
