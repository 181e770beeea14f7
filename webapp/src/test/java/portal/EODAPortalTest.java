/*
 * Drives the portal servlet with one GET for the EODAPortal portlet and checks which view JSP it
 * includes.
 */
package portal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import stubs.portal.PortalServlet;

/** The EODA portlet (017) as the portal stand-in loads it from portlet.xml: its view JSP is included. */
public class EODAPortalTest {

	@Test
	public void viewIncludesTheViewTemplate() throws Exception {
		// Resources resolve under src/main/webapp relative to the working directory, so the test
		// must run from the webapp module.
		MockServletContext context = new MockServletContext("file:src/main/webapp");
		PortalServlet portal = new PortalServlet();
		portal.init(new MockServletConfig(context));
		MockHttpServletRequest req = new MockHttpServletRequest(context, "GET", "/portal");
		// The _portlet parameter picks which portlet serves the request.
		req.setParameter("_portlet", "EODAPortal");
		MockHttpServletResponse resp = new MockHttpServletResponse();
		portal.service(req, resp);
		assertEquals("/html/eodaportal/view.jsp", resp.getIncludedUrl());
	}
}
