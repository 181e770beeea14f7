/*
 * Exercises the profile administration portlet through the portal servlet: plain GETs render the
 * page, and form submits go through action, which posts, expects a redirect to a render URL and
 * then renders again. Profiles are checked as files under a temp data folder made once for the
 * class, so the tests use distinct user names.
 */
package portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import stubs.portal.PortalServlet;

/** The profile administration portlet (012) as the portal stand-in joins it through portlet.xml. */
public class ProfileAdministrationPortletTest {

	private static final String P = "ProfileAdministrationPortlet";
	private static File data;
	private PortalServlet portal;
	private MockServletContext context;
	private MockHttpSession session;

	/**
	 * Runs before any servlet starts so every test's profiles go to this folder; it is never
	 * cleared between tests.
	 */
	@BeforeClass
	public static void dataFolder() throws Exception {
		data = Files.createTempDirectory("portal-data").toFile();
		System.setProperty("portal.data", data.getPath());
	}

	/**
	 * A new servlet and session per test keep session state apart, while the data folder stays
	 * shared.
	 */
	@Before
	public void start() throws Exception {
		context = new MockServletContext("file:src/main/webapp");
		portal = new PortalServlet();
		portal.init(new MockServletConfig(context));
		session = new MockHttpSession(context);
	}

	private MockHttpServletResponse call(String method, String... params) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest(context, method, "/portal");
		req.setSession(session);
		req.setParameter("_portlet", P);
		for (int i = 0; i < params.length; i += 2)
			req.setParameter(params[i], params[i + 1]);
		MockHttpServletResponse resp = new MockHttpServletResponse();
		portal.service(req, resp);
		return resp;
	}

	private String action(String... params) throws Exception {
		// Example: action("dUsername", "bob") posts _url=action and dUsername=bob.
		String[] all = new String[params.length + 2];
		all[0] = "_url";
		all[1] = "action";
		System.arraycopy(params, 0, all, 2, params.length);
		MockHttpServletResponse resp = call("POST", all);
		// A response without a redirect gives a null URL and fails here with NullPointerException.
		assertTrue(resp.getRedirectedUrl().contains("_url=render"));
		// The outcome is read from the following GET on the same session, not from the POST
		// response.
		return call("GET").getContentAsString();
	}

	private File profile(String user) {
		// Profiles are expected at <data>/userprofiles/<user>.xml.
		return new File(data, "userprofiles/" + user + ".xml");
	}

	@Test
	public void viewShowsTheThreePartForm() throws Exception {
		String page = call("GET").getContentAsString();
		assertTrue(page.contains("Create new user profile"));
		assertTrue(page.contains("Delete user profile"));
		assertTrue(page.contains("Change default user profile"));
	}

	@Test
	public void createProfileThenReturn() throws Exception {
		String page = action("cUsername", "alice", "submitcreate", "  Create  ");
		assertTrue(page.contains("The profile has created succesfully"));
		assertTrue(page.contains("returnback"));
		assertTrue(profile("alice").exists());
		assertTrue(action("returnback", "  Return  ").contains("Create new user profile"));
	}

	@Test
	public void createWithEmptyNameShowsError() throws Exception {
		// A single space counts as no username, which the portlet is expected to reject.
		String page = action("cUsername", " ", "submitcreate", "  Create  ");
		assertTrue(page.contains("You must enter a username!"));
		assertTrue(page.contains("Create new user profile"));
	}

	@Test
	public void deleteProfileAndDeleteMissingOne() throws Exception {
		action("cUsername", "bob", "submitcreate", "  Create  ");
		assertTrue(action("dUsername", "bob", "submitdelete", "  Delete  ").contains("The profile has deleted succesfully"));
		assertFalse(profile("bob").exists());
		// A second delete of the same name is expected to report that no profile exists rather
		// than fail.
		assertTrue(action("dUsername", "bob", "submitdelete", "  Delete  ").contains("This user does not have a profile"));
	}

	@Test
	public void replaceDefaultProfileUsedForNewProfiles() throws Exception {
		String xml = "<userprofile><theme>dark</theme></userprofile>";
		assertTrue(action("uProfile", xml, "submitupload", "  Upload  ").contains("The default profile has changed succesfully"));
		// The empty upload is rejected and must leave the uploaded default in place, since carol's
		// new profile has to equal it byte for byte.
		assertTrue(action("uProfile", "", "submitupload", "  Upload  ").contains("You must enter a new user's profile"));
		action("cUsername", "carol", "submitcreate", "  Create  ");
		assertEquals(xml, new String(Files.readAllBytes(profile("carol").toPath()), "UTF-8"));
	}

	@Test
	public void editAndHelpModesIncludeTheirJsps() throws Exception {
		assertEquals("/WEB-INF/jsp/ProfileAdministrationPortlet_edit.jsp", call("GET", "_mode", "edit").getIncludedUrl());
		assertEquals("/WEB-INF/jsp/ProfileAdministrationPortlet_help.jsp", call("GET", "_mode", "help").getIncludedUrl());
		// Only the help JSP is checked on disk; the edit path is checked by include alone.
		assertTrue(new File("src/main/webapp/WEB-INF/jsp/ProfileAdministrationPortlet_help.jsp").exists());
	}
}
