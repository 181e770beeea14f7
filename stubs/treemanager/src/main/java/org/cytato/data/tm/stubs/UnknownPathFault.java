/* Stand-in for a fault of the Tree Manager service stubs: no node has that path. */
package org.cytato.data.tm.stubs;

import org.cytato.common.core.faults.CYTATOFault;

public class UnknownPathFault extends CYTATOFault {

	private static final long serialVersionUID = 1L;

	public UnknownPathFault(String message) {
		super(message);
	}
}
