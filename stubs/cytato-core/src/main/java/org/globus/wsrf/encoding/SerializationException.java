/* Stand-in for the Globus WSRF serialization fault (not served): a checked exception. */
package org.globus.wsrf.encoding;

public class SerializationException extends Exception {

	private static final long serialVersionUID = 1L;

	public SerializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
