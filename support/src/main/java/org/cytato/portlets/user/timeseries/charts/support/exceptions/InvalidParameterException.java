package org.cytato.portlets.user.timeseries.charts.support.exceptions;

/**
 * A chart model object was given a parameter it cannot hold.
 */
public class InvalidParameterException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidParameterException() {
	}

	public InvalidParameterException(String message) {
		super(message);
	}
}
