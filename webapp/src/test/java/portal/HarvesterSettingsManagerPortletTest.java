package portal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The harvester settings manager portlet (009) as the portal stand-in loads it from portlet.xml: its view JSP is included. */
public class HarvesterSettingsManagerPortletTest {

	@Test
	public void viewIncludesTheViewPage() throws Exception {
		Portal portal = new Portal("HarvesterSettingsManager");
		assertEquals("/WEB-INF/jsp/HarvesterSettingsManager_view.jsp", portal.call("GET").getIncludedUrl());
	}
}
