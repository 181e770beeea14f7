/*
 * Runs the portlet through PortalServlet using Spring mock requests. Each call builds a request on
 * one shared session that carries the user and scope, names the portlet, and returns the rendered
 * page. action() POSTs an action, then GETs the render. A temporary folder, set once per class as
 * portal.data before any servlet starts, also holds the OWL files the tests write. One test starts
 * a local HTTP server over the webapp folder and points the request port at it.
 */
package org.cytato.portlets.admin.ontologyadminportlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import com.sun.net.httpserver.HttpServer;

import stubs.portal.PortalServlet;

/** The ontology administration portlet as the portal stand-in joins it through the program's portlet.xml. */
public class OntologyAdminPortletTest {

	private static File data;
	private PortalServlet portal;
	private MockServletContext context;
	private MockHttpSession session;
	/**
	 * JUnit creates a new instance for each test, so a test that changes the port does not affect
	 * the others.
	 */
	private int port = 80;

	@BeforeClass
	public static void dataFolder() throws Exception {
		data = Files.createTempDirectory("portal-data").toFile();
		System.setProperty("portal.data", data.getPath());
	}

	@Before
	public void start() throws Exception {
		// The path is relative to the working directory; getRealPath maps request paths under this
		// folder.
		context = new MockServletContext("file:../webapp/src/main/webapp");
		portal = new PortalServlet();
		portal.init(new MockServletConfig(context));
		session = new MockHttpSession(context);
		session.setAttribute("username", "test.user");
		session.setAttribute("scope", "/cytato/devsec/devVRE");
	}

	private String call(String method, String... params) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest(context, method, "/portal");
		req.setSession(session);
		req.setServerPort(port);
		req.setParameter("_portlet", "OntologyAdminPortlet");
		// Parameters must come as name/value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2)
			req.setParameter(params[i], params[i + 1]);
		MockHttpServletResponse resp = new MockHttpServletResponse();
		portal.service(req, resp);
		return resp.getContentAsString();
	}

	private String action(String... params) throws Exception {
		String[] all = new String[params.length + 2];
		all[0] = "_url";
		all[1] = "action";
		System.arraycopy(params, 0, all, 2, params.length);
		// The POST's output is discarded; the page that is checked is the GET render that follows.
		call("POST", all);
		return call("GET");
	}

	private String owl(String cls) throws Exception {
		File f = new File(data, cls + ".owl");
		// Writes an RDF file declaring one owl:Class named after cls, then returns its file: URI
		// for URLToUpload.
		Files.write(f.toPath(), ("<rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#' xmlns:owl='http://www.w3.org/2002/07/owl#'>"
				+ "<owl:Class rdf:about='http://example.org/t#" + cls + "'/></rdf:RDF>").getBytes("UTF-8"));
		return f.toURI().toString();
	}

	@Test
	public void listsTheOntologiesOfTheService() throws Exception {
		String page = call("GET");
		assertTrue(page.contains("Available ontologies in /cytato/devsec/devVRE"));
		assertTrue(page.contains("<td>Animals</td><td>http://example.org/animals</td>"));
		assertTrue(page.contains("deleteJS('http://example.org/animals')"));
	}

	@Test
	public void importsByURLThenDeletes() throws Exception {
		// The first action only opens the import-by-URL form; the second submits it.
		action("ImportURL", "ImportURL");
		String page = action("ontologyNAME", "Trees", "ontologyURI", "http://example.org/trees", "URLToUpload", owl("Oak"), "Upload", "Upload");
		assertTrue(page.contains("<td>Trees</td><td>http://example.org/trees</td>"));
		page = action("deleteField", "http://example.org/trees");
		assertFalse(page.contains("http://example.org/trees"));
		assertTrue(page.contains("<td>Animals</td>"));
	}

	@Test
	public void refusesShortFieldsAndReportsUnreadableURL() throws Exception {
		action("ImportURL", "ImportURL");
		// The one-letter name "X" is refused.
		assertTrue(action("ontologyNAME", "X", "ontologyURI", "http://example.org/x", "URLToUpload", owl("X"), "Upload", "Upload")
				.contains("Fields not properly set"));
		action("ImportURL", "ImportURL");
		String page = action("ontologyNAME", "Missing", "ontologyURI", "http://example.org/m", "URLToUpload", "file:/no/such.owl", "Upload", "Upload");
		assertTrue(page.contains("An error occured when trying to contact"));
		// The '<' after the URI matches the end of a table cell, so this asserts the URI appears
		// in no cell.
		assertFalse(page.contains("http://example.org/m<"));
	}

	@Test
	public void importsPastedOWLThatTheServiceReadsBackOverHTTP() throws Exception {
		// the web application's files over HTTP, as the program serves them
		HttpServer web = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		web.createContext("/", x -> {
			// Maps the request path onto the webapp folder through getRealPath and sends the file
			// back with status 200.
			byte[] body = Files.readAllBytes(new File(context.getRealPath(x.getRequestURI().getPath())).toPath());
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		web.start();
		// Binding to port 0 lets the OS choose the port. Later requests carry it, so the portlet
		// contacts this server.
		port = web.getAddress().getPort();
		try {
			owl("Fern");
			action("ImportTextBOX", "ImportTextBOX");
			String page = action("ontologyNAME", "Plants", "ontologyURI", "http://example.org/plants", "RDFDocument",
					new String(Files.readAllBytes(new File(data, "Fern.owl").toPath()), "UTF-8"), "Upload", "Upload");
			assertTrue(page, page.contains("<td>Plants</td><td>http://example.org/plants</td>"));
			// The pasted document must leave no copy in the webapp's html folder.
			assertFalse(new File(context.getRealPath("/html/Plants.owl")).exists());
		} finally {
			web.stop(0);
		}
	}

	@Test
	public void textImportThatTheServiceCannotReadLeavesNoFile() throws Exception {
		// Port 1, so the portlet's attempt to contact the server is expected to fail.
		port = 1;
		action("ImportTextBOX", "ImportTextBOX");
		String page = action("ontologyNAME", "Unread", "ontologyURI", "http://example.org/unread", "RDFDocument", "<rdf:RDF/>", "Upload", "Upload");
		assertTrue(page.contains("An error occured when trying to contact"));
		assertFalse(new File(context.getRealPath("/html/Unread.owl")).exists());
	}

	@Test
	public void textImportRefusesANameWithASlash() throws Exception {
		action("ImportTextBOX", "ImportTextBOX");
		String page = action("ontologyNAME", "a/b", "ontologyURI", "http://example.org/ab", "RDFDocument", "<rdf:RDF/>", "Upload", "Upload");
		assertTrue(page.contains("An error occured when trying to contact"));
		// The slash must not produce a nested file under html.
		assertFalse(new File("../webapp/src/main/webapp/html/a/b.owl").exists());
	}
}
