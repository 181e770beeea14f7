/* Part of the Liferay 7 stand-in: the HTTP request and response that the portal stand-in is serving on this thread. */
package stubs.portal;

import javax.servlet.http.HttpServletRequest;

public final class Http {

	private Http() {
	}

	public static HttpServletRequest request() {
		Object[] http = PortalPortletContext.HTTP.get();
		return http == null ? null : (HttpServletRequest) http[0];
	}
}
