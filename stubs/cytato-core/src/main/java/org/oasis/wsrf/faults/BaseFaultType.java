/* Stand-in for the WS-BaseFaults fault of the Globus WSRF stack (not served): a remote fault. */
package org.oasis.wsrf.faults;

import java.rmi.RemoteException;

public class BaseFaultType extends RemoteException {

	private static final long serialVersionUID = 1L;

	public BaseFaultType(String message) {
		super(message);
	}
}
