/* Stand-in for a fault of the Tree Manager service stubs: the operation is not supported. */
package org.cytato.data.tm.stubs;

import org.cytato.common.core.faults.CYTATOFault;

public class UnsupportedOperationFault extends CYTATOFault {

	private static final long serialVersionUID = 1L;

	public UnsupportedOperationFault(String message) {
		super(message);
	}
}
