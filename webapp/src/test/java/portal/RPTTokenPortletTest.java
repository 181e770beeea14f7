/*
 * Tests the personal token portlet by driving it through Portal, with TokenServlet served by a
 * real local HTTP server so the portlet's token exchange goes over the network. One server is
 * started before all tests, its address kept in tokenUrl, and stopped after them. configure saves
 * exchange credentials and that URL through a config-mode action, then asks for a token for a
 * context. The tests cover the view's context lists, saving the settings, exchange with right and
 * wrong secrets, and refusal for the user "nobody".
 */
package portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.sun.net.httpserver.HttpServer;

import stubs.oidc.TokenServlet;

/** The Personal Token portlet (004) as the portal stand-in runs it, with the token stand-in served over HTTP. */
public class RPTTokenPortletTest {

	private static HttpServer server;
	private static String tokenUrl;

	@BeforeClass
	public static void tokenEndpoint() throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// Turns each HTTP exchange into servlet mocks: it parses the form body into parameters,
		// runs TokenServlet, then copies the status and bytes back.
		server.createContext("/oidc/token", ex -> {
			MockHttpServletRequest req = new MockHttpServletRequest("POST", "/oidc/token");
			// The "\A" delimiter makes Scanner return the whole stream as one token; an empty body
			// makes next() throw NoSuchElementException.
			String body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
			// Values are split with limit 2, so "a=b=c" gives a the value "b=c". A pair without
			// '=' throws ArrayIndexOutOfBoundsException, and names are not URL-decoded.
			for (String pair : body.split("&"))
				req.addParameter(pair.split("=")[0], URLDecoder.decode(pair.split("=", 2)[1], "UTF-8"));
			MockHttpServletResponse resp = new MockHttpServletResponse();
			try {
				new TokenServlet().service(req, resp);
			} catch (javax.servlet.ServletException e) {
				// HttpHandler.handle may only throw IOException, so the servlet failure is
				// wrapped.
				throw new java.io.IOException(e);
			}
			byte[] out = resp.getContentAsByteArray();
			// For this server a length of 0 means chunked transfer, so an empty servlet body is
			// sent chunked rather than with a fixed length.
			ex.sendResponseHeaders(resp.getStatus(), out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		tokenUrl = "http://localhost:" + server.getAddress().getPort() + "/oidc/token";
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	/**
	 * The config-mode POST with cmd=update saves the preferences first, and the resource GET then
	 * reads them to exchange a token for devVRE. Its JSON answer is returned as text.
	 */
	private static String configure(Portal p, String secret) throws Exception {
		p.call("POST", "_url", "action", "_mode", "config", "cmd", "update", "exchangeClientId", "token-exchange",
				"exchangeClientSecret", secret, "defaultTokenUrl", tokenUrl, "debugMode", "true");
		return p.call("GET", "_url", "resource", "context", "/cytato/devsec/devVRE").getContentAsString();
	}

	@Test
	public void viewListsTheCurrentContext() throws Exception {
		Portal p = new Portal("org_cytato_portlets_admin_RPTTokenPortlet");
		assertEquals("/view.jsp", p.call("GET").getIncludedUrl());
		// The first user context is expected to be the current one, devVRE.
		List<?> contexts = (List<?>) p.portletRequest().getAttribute("userContexts");
		assertEquals("/cytato/devsec/devVRE", contexts.get(0));
		assertTrue(((List<?>) p.portletRequest().getAttribute("vreContexts")).contains("/cytato/devsec/devVRE"));
	}

	@Test
	public void configSavedAndTokenExchanged() throws Exception {
		Portal p = new Portal("org_cytato_portlets_admin_RPTTokenPortlet");
		// Before any configuration, a token request answers that the credentials are missing.
		assertTrue(p.call("GET", "_url", "resource", "context", "/cytato/devsec/devVRE").getContentAsString()
				.contains("OIDC exchange credentials not configured"));
		String answer = configure(p, "exchange-secret");
		assertTrue(answer, answer.contains("\"access_token\"") && answer.contains("\"success\":true"));
		assertEquals("/config.jsp", p.call("GET", "_mode", "config").getIncludedUrl());
		assertEquals("true", p.portletRequest().getPreferences().getValue("debugMode", null));
		assertEquals(tokenUrl, p.portletRequest().getPreferences().getValue("defaultTokenUrl", null));
		// Saving a wrong secret makes the next exchange fail with invalid_client, so each resource
		// call uses the latest saved secret.
		answer = configure(p, "wrong");
		assertTrue(answer, answer.contains("invalid_client") && answer.contains("\"success\":false"));
	}

	@Test
	public void updateNeedsTheConfigurationPermission() throws Exception {
		Portal p = new Portal("org_cytato_portlets_admin_RPTTokenPortlet");
		// "nobody" lacks the configuration permission, so the update is expected to throw
		// ServletException.
		p.session.setAttribute("username", "nobody");
		try {
			p.call("POST", "_url", "action", "cmd", "update", "exchangeClientId", "other", "exchangeClientSecret", "other",
					"defaultTokenUrl", "http://localhost:1/token", "debugMode", "false");
			fail("configuration updated without the permission");
		} catch (javax.servlet.ServletException e) {
			// refused
		}
	}

	@Test
	public void guestIsRefused() throws Exception {
		Portal p = new Portal("org_cytato_portlets_admin_RPTTokenPortlet");
		p.session.setAttribute("username", "nobody");
		// As "nobody", a token request for "/cytato" is answered with an authentication error
		// instead of a token.
		assertTrue(p.call("GET", "_url", "resource", "context", "/cytato").getContentAsString().contains("User not authenticated"));
	}
}
