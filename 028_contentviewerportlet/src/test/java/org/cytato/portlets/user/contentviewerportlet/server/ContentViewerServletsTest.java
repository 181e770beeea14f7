/*
 * Drives the content viewer's RPC servlet by calling its methods directly instead of through
 * GWT-RPC, then replays each URL it returns against the file servlet to check what is served.
 * Before each test, start builds a fresh servlet and a mock HTTP session and plants a mock POST
 * request where getThreadLocalRequest() finds it. The ASL session for the same session id and user
 * holds the selection: each test picks a digital object by setting cvp:objectID on it before
 * calling the servlet. Files live under a temporary portal.data folder made once for the whole
 * class.
 */
package org.cytato.portlets.user.contentviewerportlet.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.application.framework.userprofiles.library.impl.UserProfile;
import org.cytato.common.homelibrary.home.HomeLibrary;
import org.cytato.common.homelibrary.home.workspace.WorkspaceItem;
import org.cytato.portlets.user.contentviewerportlet.shared.BasketDesc;
import org.cytato.portlets.user.contentviewerportlet.shared.ContentType;
import org.cytato.portlets.user.contentviewerportlet.shared.DisplayedObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.google.gwt.user.server.rpc.AbstractRemoteServiceServlet;

/** The content viewer's RPC servlet (called as GWT-RPC calls it) and its file servlet. */
public class ContentViewerServletsTest {

	private ContentViewerServlet servlet;
	private MockHttpSession session;
	/**
	 * The ASL session fetched by the mock session's id and user; writing cvp:objectID on it is how
	 * a test selects the digital object the servlet works on.
	 */
	private ASLSession asl;

	@BeforeClass
	public static void dataFolder() throws Exception {
		// Set once per class, before any servlet runs; tests also build file paths under it, such
		// as /cm/sample/collection.properties.
		System.setProperty("portal.data", Files.createTempDirectory("portal-data").toString());
	}

	@Before
	public void start() throws Exception {
		session = new MockHttpSession();
		// The user goes into the HTTP session under "username", the same way
		// PortalContentViewerServlet puts it there for the browser test.
		session.setAttribute("username", "test.user");
		asl = SessionManager.getInstance().getASLSession(session.getId(), "test.user");
		servlet = new ContentViewerServlet();
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/contentviewerportletg/contentViewerService");
		request.setSession(session);
		// Writes the private perThreadRequest field that getThreadLocalRequest() reads, so the
		// servlet sees this request on this thread as it would during a GWT-RPC call; without it
		// the servlet would find no request and no session.
		ThreadLocal<Object> local = new ThreadLocal<Object>();
		local.set(request);
		Field f = AbstractRemoteServiceServlet.class.getDeclaredField("perThreadRequest");
		f.setAccessible(true);
		f.set(servlet, local);
	}

	/**
	 * Replays a URL from the servlet: the path is ignored, and each name=value pair after '?'
	 * becomes a URL-decoded request parameter, so "x?FID=/a/b&mimetype=text/plain" gives FID
	 * "/a/b" and mimetype "text/plain". Every pair must contain '='.
	 */
	private MockHttpServletResponse file(String url) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/contentviewerportletg/contentViewer");
		request.setSession(session);
		request.setQueryString(url.substring(url.indexOf('?') + 1));
		for (String p : request.getQueryString().split("&"))
			request.setParameter(p.substring(0, p.indexOf('=')), java.net.URLDecoder.decode(p.substring(p.indexOf('=') + 1), "UTF-8"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		// service() sends the GET on to the file servlet's doGet, as a container would.
		new ContentViewerFileServlet().service(request, response);
		return response;
	}

	/**
	 * Only the mimetype is set, which is all the transform calls here depend on.
	 */
	private ContentType type(String mimeType) {
		ContentType t = new ContentType();
		t.setMimetype(mimeType);
		return t;
	}

	@Test
	public void transformsTheSelectedObject() throws Exception {
		// With nothing selected, each of the three calls must throw "No Digital Object selected.";
		// fail() throws an AssertionError, which is an Error, so a call that wrongly succeeds
		// escapes the catch.
		for (Callable<?> call : Arrays.<Callable<?>> asList(servlet::getAvailableTargetContentTypes, () -> servlet.transformObject(type("image/jpeg")),
				servlet::getAvailableMetadataObjects))
			try {
				call.call();
				fail();
			} catch (Exception e) {
				assertEquals("No Digital Object selected.", e.getMessage());
			}
		asl.setAttribute("cvp:objectID", "cms://sample/sample-image");
		List<String> targets = new ArrayList<String>();
		for (ContentType t : servlet.getAvailableTargetContentTypes())
			targets.add(t.getMimetype());
		// The sample image must offer JPEG as a target and must not offer PNG.
		assertTrue(targets.toString(), targets.contains("image/jpeg") && !targets.contains("image/png"));
		DisplayedObject local = servlet.transformObject(type("image/jpeg"));
		assertEquals(DisplayedObject.ObjectType.LOCAL, local.getType());
		// The URL is tied to the mock session through jsessionid and names the transformed file in
		// FID.
		assertTrue(local.getUrl(), local.getUrl().contains("/contentviewerportletg/contentViewer;jsessionid=" + session.getId() + "?FID="));
		byte[] jpeg = file(local.getUrl()).getContentAsByteArray();
		// The bytes FF D8 open every JPEG file, so the served body really is the transformed
		// image.
		assertEquals(0xFF, jpeg[0] & 0xFF);
		assertEquals(0xD8, jpeg[1] & 0xFF);
		// A FID naming an existing file under portal.data that no transform produced must get 404,
		// not the file's content.
		assertEquals(404, file("x?FID=" + System.getProperty("portal.data") + "/cm/sample/collection.properties&mimetype=text/plain").getStatus());
	}

	@Test
	public void displaysRepresentationsAndStoresANewOne() throws Exception {
		asl.setAttribute("cvp:objectID", "cms://sample/sample-text");
		// A MAIN object with every other field null asks for the object's main representation.
		DisplayedObject main = servlet.displayObject(new DisplayedObject(null, DisplayedObject.ObjectType.MAIN, null, null));
		assertEquals("A short text about the sea and its fish.\n", file(main.getUrl()).getContentAsString());
		List<DisplayedObject> alternatives = servlet.getAlternativeRepresentations();
		assertEquals("Sample text (HTML)", alternatives.get(0).getAttribute("name"));
		DisplayedObject alternative = servlet.displayObject(alternatives.get(0));
		assertTrue(file(alternative.getUrl()).getContentAsString().startsWith("<html>"));
		DisplayedObject html = servlet.transformObject(type("text/html"));
		// Storing the transformed HTML adds it next to the existing alternative, so the list grows
		// to 2 and the new entry carries the given name.
		assertEquals("Converted", servlet.storeAlternativeRepresentation(html, "derived", "Converted").getAttribute("name"));
		assertEquals(2, servlet.getAlternativeRepresentations().size());
	}

	@Test
	public void listsMetadataAndFormatsItWithTheUsersXSLT() throws Exception {
		asl.setAttribute("cvp:objectID", "cms://sample/sample-text");
		List<DisplayedObject> metadata = servlet.getAvailableMetadataObjects();
		assertEquals(1, metadata.size());
		// The sample text has exactly one metadata object, in schema dc and language en.
		assertEquals("dc en", metadata.get(0).getAttribute("schemaName") + " " + metadata.get(0).getAttribute("language"));
		assertTrue(file(servlet.displayObject(metadata.get(0)).getUrl()).getContentAsString().contains("<dc:subject>sea</dc:subject>"));
		// Gives the user a profile with one metadata XSLT, id dc-titles, registered for schema
		// dc-core, which prints the Dublin Core title as an h1.
		new UserProfile(asl).setDefaultProfile("<userprofile><metadataxslts><xslt schema='dc-core' name='Titles' id='dc-titles'>"
				+ "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform' xmlns:dc='http://purl.org/dc/elements/1.1/' exclude-result-prefixes='dc'>"
				+ "<xsl:template match='/'><h1><xsl:value-of select='//dc:title'/></h1></xsl:template></xsl:stylesheet></xslt></metadataxslts></userprofile>");
		DisplayedObject shown = servlet.displayObject(metadata.get(0));
		// The metadata's schema is dc, not dc-core, so no stylesheet applies and the URL carries
		// no xsltID.
		assertTrue(shown.getUrl(), !shown.getUrl().contains("xsltID"));
		metadata.get(0).setAttribute("schemaName", "dc-core");
		shown = servlet.displayObject(metadata.get(0));
		// Once the schema name matches, the URL ends with the stylesheet's id and the served body
		// is the stylesheet's output.
		assertTrue(shown.getUrl(), shown.getUrl().endsWith("&xsltID=dc-titles"));
		assertTrue(file(shown.getUrl()).getContentAsString().contains("<h1>Sample text</h1>"));
	}

	@Test
	public void storesAnObjectIntoABasket() throws Exception {
		asl.setAttribute("cvp:objectID", "cms://sample/sample-text");
		// A new workspace folder serves as the basket; its id is what storeToBasket takes.
		String basket = HomeLibrary.getUserWorkspace("test.user").getRoot().createFolder("Sea", "").getId();
		List<String> baskets = new ArrayList<String>();
		for (BasketDesc b : servlet.getAvailableBaskets())
			baskets.add(b.getId());
		assertTrue(baskets.contains(basket));
		// The transformed HTML is stored in the basket under the given name, becoming the folder's
		// first child.
		servlet.storeToBasket(servlet.transformObject(type("text/html")), "sea.html", "the text as HTML", basket);
		WorkspaceItem item = HomeLibrary.getUserWorkspace("test.user").getItem(basket);
		assertEquals("sea.html", ((org.cytato.common.homelibrary.home.workspace.WorkspaceFolder) item).getChildren().get(0).getName());
		// A LOCAL object pointing at a file under portal.data that no transform produced.
		DisplayedObject other = new DisplayedObject(System.getProperty("portal.data") + "/cm/sample/collection.properties", DisplayedObject.ObjectType.LOCAL, null, "text/plain");
		try {
			servlet.storeToBasket(other, "collection.txt", "", basket);
			fail("a file outside the transformed files was stored");
		} catch (Exception e) {
			// After the refusal the basket must still hold only sea.html.
			assertEquals(1, ((org.cytato.common.homelibrary.home.workspace.WorkspaceFolder) item).getChildren().size());
		}
	}
}
