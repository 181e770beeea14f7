/*
 * Part of the portal stand-in: signs every visitor in as the portal would, putting the user name and the
 * current scope into the HTTP session (settings "portal.user" and "portal.scope").
 */
package stubs.portal;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class UserFilter implements Filter {

	public static final String USER = System.getProperty("portal.user", "test.user");
	public static final String SCOPE = System.getProperty("portal.scope", "/cytato/devsec/devVRE");

	public static void signIn(HttpSession session) {
		if (session.getAttribute("username") == null)
			session.setAttribute("username", USER);
		if (session.getAttribute("scope") == null)
			session.setAttribute("scope", SCOPE);
	}

	public void init(FilterConfig config) {
	}

	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
		signIn(((HttpServletRequest) req).getSession(true));
		chain.doFilter(req, resp);
	}

	public void destroy() {
	}
}
