/* Stand-in for a fault of the Tree Manager service stubs: the request is not supported. */
package org.cytato.data.tm.stubs;

import org.cytato.common.core.faults.CYTATOFault;

public class UnsupportedRequestFault extends CYTATOFault {

	private static final long serialVersionUID = 1L;

	public UnsupportedRequestFault(String message) {
		super(message);
	}
}
