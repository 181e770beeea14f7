/* Stand-in for a message type of the Data Transformation Service stubs (not served). */
package org.cytato.datatransformation.datatransformationservice.stubs;

public class Input {
	private String inputType;
	private String inputValue;

	public Input() {
	}

	public Input(String inputType, String inputValue) {
		this.inputType = inputType;
		this.inputValue = inputValue;
	}

	public String getInputType() {
		return inputType;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public String getInputValue() {
		return inputValue;
	}

	public void setInputValue(String inputValue) {
		this.inputValue = inputValue;
	}
}
