/* Stand-in for a fault of the Tree Manager service stubs: no tree has that identifier. */
package org.cytato.data.tm.stubs;

import org.cytato.common.core.faults.CYTATOFault;

public class UnknownTreeFault extends CYTATOFault {

	private static final long serialVersionUID = 1L;

	public UnknownTreeFault(String message) {
		super(message);
	}
}
