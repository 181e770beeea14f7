/*
 * Stand-in for the maker's remote port-type context, which sets scope and credentials on a service stub.
 * The stand-in services run in-process and need neither, so the port type is handed back as it is.
 */
package org.cytato.common.core.contexts;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;

public class CYTATORemotePortTypeContext {

	public static Object getProxy(Object portType, CYTATOScope scope, CYTATOSecurityManager... managers) {
		return portType;
	}

	/** The same, with a call timeout (ms), which the in-process port types do not need. */
	public static Object getProxy(Object portType, CYTATOScope scope, int timeoutMs, CYTATOSecurityManager... managers) {
		return portType;
	}
}
