/* Stand-in for the maker's security manager type (the portal runs without security). */
package org.cytato.common.core.security;

public interface CYTATOSecurityManager {

	boolean isSecurityEnabled();

	/** Uses CREDENTIAL for the calls it secures. */
	void useCredentials(org.gridforum.jgss.ExtendedGSSCredential credential) throws Exception;
}
