package portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.cytato.application.framework.core.session.SessionManager;
import org.junit.Test;

/** The Code List Management portlet (022) as the portal stand-in loads it: the user is in the session, the JSP loads the module. */
public class CodeListManagementPortletTest {

	@Test
	public void viewPutsTheUserInTheSessionAndIncludesTheModulePage() throws Exception {
		Portal portal = new Portal("CodeListManagementPortlet");
		assertEquals("/WEB-INF/jsp/CodeListManagementPortlet_view.jsp", portal.call("GET").getIncludedUrl());
		String user = (String) portal.session.getAttribute("username");
		assertEquals("/cytato/devsec/devVRE", SessionManager.getInstance().getASLSession(portal.session.getId(), user).getScopeName());
		String jsp = new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jsp/CodeListManagementPortlet_view.jsp")));
		assertTrue(jsp.contains("/codelistmanagement/codelistmanagement.nocache.js") && jsp.contains("id=\"CodeListManagementPortlet\""));
	}
}
