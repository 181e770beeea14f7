/* Stand-in for the maker's remote-service fault: a checked RemoteException. */
package org.cytato.common.core.faults;

import java.rmi.RemoteException;

public class CYTATOFault extends RemoteException {

	private static final long serialVersionUID = 1L;

	public CYTATOFault(String message) {
		super(message);
	}

	public CYTATOFault(String message, Throwable cause) {
		super(message, cause);
	}

	/** The fault as a plain exception. */
	public Exception toException() {
		return new Exception(getMessage(), this);
	}
}
