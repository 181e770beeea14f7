/* Stand-in for the maker's portal security manager of a scope: the portal runs without security. */
package org.cytato.application.framework.core.security;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManagerImpl;

public class PortalSecurityManager extends CYTATOSecurityManagerImpl {

	public PortalSecurityManager(CYTATOScope scope) {
	}
}
