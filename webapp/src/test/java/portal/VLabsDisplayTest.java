/*
 * Checks that vlabs_display puts the content of the article named by preference
 * vlabName1-DocumentId into content1, and an empty string for ids 0 and 99.
 */
package portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The VLabs Display portlet (067) as the portal stand-in runs it: the configured article's content. */
public class VLabsDisplayTest {

	@Test
	public void showsTheConfiguredArticleOrNothing() throws Exception {
		Portal p = new Portal("vlabs_display");
		assertEquals("/html/vlabsdisplay/view.jsp", p.call("GET").getIncludedUrl());
		assertTrue(p.portletRequest().getAttribute("content1").toString().contains("Welcome to the devVRE laboratory"));
		// The preference is changed between renders, so the next call reads the new id.
		p.portletRequest().getPreferences().setValue("vlabName1-DocumentId", "0");
		p.call("GET");
		assertEquals("", p.portletRequest().getAttribute("content1"));
		p.portletRequest().getPreferences().setValue("vlabName1-DocumentId", "99");
		p.call("GET");
		assertEquals("", p.portletRequest().getAttribute("content1"));
	}
}
