/*
 * Wraps one portal servlet, one session and one portlet name so tests can send requests in turn;
 * each call builds a new request on the shared session and keeps it for portletRequest.
 */
package portal;

import java.nio.file.Files;

import javax.portlet.PortletRequest;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import stubs.portal.PortalServlet;

/** Test helper: the portal stand-in over the web application's files, one browser session, one portlet. */
class Portal {

	final MockServletContext context = new MockServletContext("file:src/main/webapp");
	final PortalServlet servlet = new PortalServlet();
	MockHttpSession session = new MockHttpSession(context);
	final String portlet;
	MockHttpServletRequest last;

	Portal(String portlet) throws Exception {
		// portal.data is a JVM-wide property, so it is set to a new temp folder only when no
		// earlier code chose one.
		if (System.getProperty("portal.data") == null)
			System.setProperty("portal.data", Files.createTempDirectory("portal-data").toString());
		this.portlet = portlet;
		servlet.init(new MockServletConfig(context));
	}

	MockHttpServletResponse call(String method, String... params) throws Exception {
		last = new MockHttpServletRequest(context, method, "/portal");
		last.setSession(session);
		last.setParameter("_portlet", portlet);
		// Params are name, value pairs: call("GET", "_mode", "edit") sets _mode=edit; an odd count
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2)
			last.setParameter(params[i], params[i + 1]);
		MockHttpServletResponse resp = new MockHttpServletResponse();
		servlet.service(last, resp);
		return resp;
	}

	/** The portlet request of the last call that included a JSP. */
	PortletRequest portletRequest() {
		// call must have run first; before that last is null.
		return (PortletRequest) last.getAttribute("javax.portlet.request");
	}
}
