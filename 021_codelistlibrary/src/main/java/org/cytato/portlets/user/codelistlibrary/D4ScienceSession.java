/*
 * Supplies the user name and scope that the code-list service calls are built with.
 */
package org.cytato.portlets.user.codelistlibrary;

import org.cytato.common.core.scope.CYTATOScope;

public interface D4ScienceSession {

	public String getUsername() throws Exception;
	
	public CYTATOScope getScope() throws Exception;
}
