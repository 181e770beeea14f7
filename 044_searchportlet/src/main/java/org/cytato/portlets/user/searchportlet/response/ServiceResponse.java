package org.cytato.portlets.user.searchportlet.response;

/**
 * The answer of a resource call: its data, whether it succeeded, and a message.
 */
public class ServiceResponse {

	private Object data;
	private boolean success;
	private String message;

	public ServiceResponse(Object data, boolean success, String message) {
		this.data = data;
		this.success = success;
		this.message = message;
	}

	public Object getData() {
		return data;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
