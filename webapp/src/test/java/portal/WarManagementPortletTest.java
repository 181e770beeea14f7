package portal;

import static org.junit.Assert.assertEquals;

import org.cytato.application.framework.core.session.SessionManager;
import org.junit.Test;

/** The WAR Management portlet (069) as the portal stand-in runs it: the scope set for the session, the JSP included. */
public class WarManagementPortletTest {

	@Test
	public void viewSetsTheScopeAndIncludesTheJsp() throws Exception {
		Portal p = new Portal("WarManagementPortlet");
		assertEquals("/WEB-INF/jsp/WarManagementPortlet_view.jsp", p.call("GET").getIncludedUrl());
		assertEquals("/cytato/devsec/devVRE", SessionManager.getInstance().getASLSession(p.session.getId(), "test.user").getScope().toString());
	}
}
