/* Stand-in for a message type of the Data Transformation Service stubs (not served). */
package org.cytato.datatransformation.datatransformationservice.stubs;

public class TransformData {
	private Input input;
	private Output output;
	private ContentType targetContentType;
	private boolean createReport;

	public TransformData() {
	}

	public TransformData(Input input, Output output, ContentType targetContentType, boolean createReport) {
		this.input = input;
		this.output = output;
		this.targetContentType = targetContentType;
		this.createReport = createReport;
	}

	public Input getInput() {
		return input;
	}

	public void setInput(Input input) {
		this.input = input;
	}

	public Output getOutput() {
		return output;
	}

	public void setOutput(Output output) {
		this.output = output;
	}

	public ContentType getTargetContentType() {
		return targetContentType;
	}

	public void setTargetContentType(ContentType targetContentType) {
		this.targetContentType = targetContentType;
	}

	public boolean isCreateReport() {
		return createReport;
	}

	public void setCreateReport(boolean createReport) {
		this.createReport = createReport;
	}
}
