/*
 * Maps an HTTP session to the user's ASL session, and may throw SessionExpiredException when the
 * user cannot be resolved.
 */
package org.cytato.portlets.user.timeseries.server.asl;

import javax.servlet.http.HttpSession;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.portlets.user.timeseries.client.rpc.SessionExpiredException;

public interface SessionProvider {
	ASLSession getASLSession(HttpSession httpSession) throws SessionExpiredException;
}
