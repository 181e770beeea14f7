/* Stand-in for the maker's base security manager: callers override isSecurityEnabled only. */
package org.cytato.common.core.security;

public class CYTATOSecurityManagerImpl implements CYTATOSecurityManager {

	public boolean isSecurityEnabled() {
		return false;
	}

	public void useCredentials(org.gridforum.jgss.ExtendedGSSCredential credential) {
	}
}
