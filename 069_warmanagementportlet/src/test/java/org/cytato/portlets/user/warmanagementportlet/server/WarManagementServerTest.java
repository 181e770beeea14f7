/*
 * Server tests for the WAR management servlets, run in-process with Spring mock requests. A
 * temporary folder is set as "portal.data" once for the class, and each test instance gives its
 * mock session the user "test.user" and an ASL session with a VRE scope. Both services get the
 * same mock request through their per-thread request field, so they work on that one session. An
 * upload posts the file to the upload servlet first and then calls uploadWar with a profile, and
 * finish() polls an operation until it leaves INPROGRESS.
 */
package org.cytato.portlets.user.warmanagementportlet.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.cytato.application.framework.accesslogger.library.impl.AccessLogger;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.portlets.user.warmanagementportlet.client.data.WARShortInformation;
import org.cytato.portlets.user.warmanagementwidget.client.data.WarProfile;
import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationProgress;
import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationState;
import org.cytato.portlets.user.warmanagementwidget.server.WarManagementServiceImpl;
import org.cytato.portlets.user.warmanagementwidget.server.WarUploadServlet;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** The WAR management servlets (069's RMService, the widget's service and upload receiver) on the shipped IS data. */
public class WarManagementServerTest {

	private static File data;
	private final MockHttpSession session = new MockHttpSession();
	private final MockHttpServletRequest request = new MockHttpServletRequest("POST", "/warmanagementportlet/RMService");

	@BeforeClass
	public static void dataFolder() throws Exception {
		// Created once for the class, and the upload test then looks under this folder for the
		// stored WAR file.
		data = Files.createTempDirectory("portal-data").toFile();
		System.setProperty("portal.data", data.getPath());
	}

	public WarManagementServerTest() {
		session.setAttribute("username", "test.user");
		request.setSession(session);
		// Sets the scope on the ASL session for this id and user before any service call.
		SessionManager.getInstance().getASLSession(session.getId(), "test.user").setScope("/cytato/devsec/devVRE");
	}

	private final ManagementServiceImpl list = new ManagementServiceImpl() {
		{
			// The servlet base class normally fills this field for each request. Here a fresh
			// thread-local is set once, so getThreadLocalRequest returns the mock on the test
			// thread.
			perThreadRequest = new ThreadLocal<HttpServletRequest>();
			perThreadRequest.set(request);
		}
	};

	private final WarManagementServiceImpl widget = new WarManagementServiceImpl() {
		{
			perThreadRequest = new ThreadLocal<HttpServletRequest>();
			perThreadRequest.set(request);
		}
	};

	private List<String> rows() throws Exception {
		List<String> rows = new ArrayList<String>();
		for (WARShortInformation w : list.getWarList())
			rows.add(w.getName() + " " + w.getVersion());
		return rows;
	}

	/**
	 * Polls up to 100 times, 50 ms apart (about 5 seconds), and returns the first progress that is
	 * no longer INPROGRESS; otherwise the test fails.
	 */
	private OperationProgress finish(String operationId) throws Exception {
		for (int i = 0; i < 100; i++) {
			OperationProgress p = widget.getOperationProgress(operationId);
			if (p.getState() != OperationState.INPROGRESS)
				return p;
			Thread.sleep(50);
		}
		throw new AssertionError("operation did not end");
	}

	private OperationProgress upload(String application, int minor) throws Exception {
		MockHttpServletRequest post = new MockHttpServletRequest("POST", "/warmanagementportlet/WarUploadServlet");
		post.setSession(session);
		// A hand-built multipart body with boundary XX and a single part: the warFile field, with
		// the filename <application>.war.
		post.setContentType("multipart/form-data; boundary=XX");
		post.setContent(("--XX\r\nContent-Disposition: form-data; name=\"warFile\"; filename=\"" + application + ".war\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\nPK-war-bytes\r\n--XX--\r\n").getBytes("UTF-8"));
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new WarUploadServlet().service(post, resp);
		// The receiver must answer "OK" before the profile is submitted.
		assertEquals("OK", resp.getContentAsString());
		WarProfile p = new WarProfile();
		p.setApplicationName(application);
		p.setApplicationDescription("A test application");
		p.setCategoryName("Tests");
		p.setCategoryDescription("Test applications");
		// The version is 1.minor.0; for example, minor 1 gives 1.1.0, which the list shows after
		// the update.
		p.setVersion(1, minor, 0);
		p.setWarFileName(application + ".war");
		p.getEntryPoints().add("/" + application);
		return finish(widget.uploadWar(p));
	}

	/**
	 * Id of the first listed WAR with that name, or null when there is none.
	 */
	private String id(String name) throws Exception {
		for (WARShortInformation w : list.getWarList())
			if (w.getName().equals(name))
				return w.getId();
		return null;
	}

	@Test
	public void listsTheShippedWars() throws Exception {
		assertTrue(rows().contains("Catalogue 1.2.0"));
		assertTrue(rows().contains("Maps 2.0.1"));
	}

	@Test
	public void uploadUpdateAndDelete() throws Exception {
		assertEquals(OperationState.COMPLETED, upload("tester", 0).getState());
		assertTrue(new File(data, "maven/org/cytato/webapp/tester/1.0.0/tester-1.0.0.war").exists());
		// The row is listed under the category name with the version, for example "Tests 1.0.0".
		assertTrue(rows().contains("Tests 1.0.0"));
		assertTrue(AccessLogger.getAccessLogger().getEntries().toString().contains("Application = tester"));
		// Uploading the same application at the same version again ends FAILED with the reason
		// "Store failed".
		OperationProgress again = upload("tester", 0);
		assertEquals(OperationState.FAILED, again.getState());
		assertEquals("Store failed", again.getFailureReason());

		String id = id("Tests");
		assertEquals("tester", widget.getWarProfile(id).getApplicationName());
		// The same application at 1.1.0 replaces 1.0.0 in the list, as the next line checks.
		assertEquals(OperationState.COMPLETED, upload("tester", 1).getState());
		assertTrue(rows().contains("Tests 1.1.0") && !rows().contains("Tests 1.0.0"));

		assertEquals(OperationState.COMPLETED, finish(widget.deleteWar(id)).getState());
		assertEquals(null, id("Tests"));
		// Deleting an id that was already deleted ends FAILED.
		assertEquals(OperationState.FAILED, finish(widget.deleteWar(id)).getState());
		try {
			// An unknown operation id throws instead of returning a progress.
			widget.getOperationProgress("no-such-operation");
			fail();
		} catch (Exception expected) {
		}
	}
}
