/*
 * Sends one GET for the OccurrenceManagement portlet through the portal servlet and checks both
 * the JSP it includes and that this JSP exists on disk.
 */
package portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import stubs.portal.PortalServlet;

/** The Occurrence Management portlet (040) as the portal stand-in joins it through portlet.xml. */
public class OccurrenceManagementPortletTest {

	@Test
	public void viewIncludesTheApplicationPage() throws Exception {
		// The context reads src/main/webapp relative to the working directory, so the test must
		// run from the webapp module.
		MockServletContext context = new MockServletContext("file:src/main/webapp");
		PortalServlet portal = new PortalServlet();
		portal.init(new MockServletConfig(context));
		MockHttpServletRequest req = new MockHttpServletRequest(context, "GET", "/portal");
		req.setParameter("_portlet", "OccurrenceManagement");
		MockHttpServletResponse resp = new MockHttpServletResponse();
		portal.service(req, resp);
		// The mock response only records the include path without running the JSP, so the next
		// line checks that the path names a real file.
		assertEquals("/WEB-INF/jsp/om_view.jsp", resp.getIncludedUrl());
		assertTrue(new File("src/main/webapp/WEB-INF/jsp/om_view.jsp").exists());
	}
}
