/* Stand-in for a fault of the Tree Manager service stubs: the tree is not valid. */
package org.cytato.data.tm.stubs;

import org.cytato.common.core.faults.CYTATOFault;

public class InvalidTreeFault extends CYTATOFault {

	private static final long serialVersionUID = 1L;

	public InvalidTreeFault(String message) {
		super(message);
	}
}
