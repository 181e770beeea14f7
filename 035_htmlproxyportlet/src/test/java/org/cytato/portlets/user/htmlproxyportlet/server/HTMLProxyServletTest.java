/*
 * Tests the HTML proxy servlet outside a container: the LMS address comes from the profile, and
 * the user name comes from the session. servlet(user) builds one servlet per case over its own
 * mock request.
 */
package org.cytato.portlets.user.htmlproxyportlet.server;

import static org.junit.Assert.assertEquals;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/** The HTML proxy's RPC servlet: the LMS address from the IS profile, and the user to sign in. */
public class HTMLProxyServletTest {

	static HTMLProxyServlet servlet(final String user) {
		return new HTMLProxyServlet() {
			{
				MockHttpServletRequest request = new MockHttpServletRequest();
				MockHttpSession session = new MockHttpSession();
				// Passing null leaves the session with no user name.
				if (user != null)
					session.setAttribute("username", user);
				request.setSession(session);
				perThreadRequest = new ThreadLocal<HttpServletRequest>();
				perThreadRequest.set(request);
			}
		};
	}

	@Test
	public void lmsAddressComesFromTheProfile() {
		assertEquals("/lms/", servlet("ann.smith").constructLMSUrl());
	}

	@Test
	public void signsInThePortalUserOrTheTestUser() {
		assertEquals("ann.smith", servlet("ann.smith").getSessionFromSrv());
		// With no user name in the session, the servlet answers test.user.
		assertEquals("test.user", servlet(null).getSessionFromSrv());
	}
}
