/*
 * Contract for turning an HTTP session into the framework session; an implementation may throw
 * SessionExpiredException when it cannot build one.
 */
package org.cytato.portlets.user.codelistmanagement.server.asl;

import javax.servlet.http.HttpSession;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.portlets.user.codelistmanagement.client.rpc.SessionExpiredException;

public interface SessionProvider {
	ASLSession getASLSession(HttpSession httpSession) throws SessionExpiredException;
}
