/*
 * Drives ManagementServiceImpl through its RPC methods the way a signed-in portal user would, with
 * a fresh servlet for each test whose thread-local request carries a session for "manager". Each
 * test reads instances, nodes or applications from the listing calls and starts an operation. It
 * then polls the returned operation id until the progress leaves INPROGRESS and checks the listing
 * again. Operations finish on their own schedule, so every state assertion waits on await first.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.cytato.application.framework.accesslogger.library.impl.AccessLogger;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationProgress;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.progress.OperationState;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.rpc.ManagementServiceException;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.GHNShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationInstanceShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationStatus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

/** The management servlet as web.xml joins it, called in a user's HTTP session, over the IS and VRE management stand-ins. */
public class ManagementServiceTest {

	private ManagementServiceImpl service;

	@BeforeClass
	public static void dataFolder() throws Exception {
		// Set once for the whole class, before any test method builds a servlet; the temporary
		// directory is fresh for each run.
		System.setProperty("portal.data", Files.createTempDirectory("portal-data").toString());
	}

	@Before
	public void signIn() throws Exception {
		// A new servlet per test, so the operations map starts empty each time; init with a mock
		// config gives it the ServletConfig that RemoteServiceServlet expects.
		service = new ManagementServiceImpl();
		service.init(new MockServletConfig());
		MockHttpServletRequest req = new MockHttpServletRequest();
		MockHttpSession session = new MockHttpSession();
		// With "username" set, getASLSession uses this user instead of falling back to its default
		// user.
		session.setAttribute("username", "manager");
		req.setSession(session);
		ThreadLocal<Object> request = new ThreadLocal<Object>();
		request.set(req);
		// Outside a real RPC call getThreadLocalRequest has nothing to return, so reflection
		// plants a ThreadLocal holding the mock request into AbstractRemoteServiceServlet's
		// private field; it is filled on this thread, the same one the test methods call the
		// service on.
		Field f = com.google.gwt.user.server.rpc.AbstractRemoteServiceServlet.class.getDeclaredField("perThreadRequest");
		f.setAccessible(true);
		f.set(service, request);
	}

	/**
	 * Linear search over a fresh listing on every call, so it always reflects the latest state;
	 * null when no instance has the id, which the undeploy test relies on.
	 */
	private WebApplicationInstanceShortInformation instance(String id) throws Exception {
		for (WebApplicationInstanceShortInformation i : service.getWebApplicationInstanceList())
			if (i.getId().equals(id))
				return i;
		return null;
	}

	/**
	 * The progress object is fetched once and only its state is re-read, which works because
	 * getOperationProgress hands back the very object the worker updates. At most 300 waits of 100
	 * ms, about 30 s; on timeout it returns a progress still INPROGRESS and the caller's assertion
	 * fails.
	 */
	private OperationProgress await(String operationId) throws Exception {
		OperationProgress p = service.getOperationProgress(operationId);
		for (int i = 0; i < 300 && p.getState() == OperationState.INPROGRESS; i++)
			Thread.sleep(100);
		return p;
	}

	@Test
	public void listsInstancesWithTheirNodes() throws Exception {
		WebApplicationInstanceShortInformation notebook = instance("ri-notebook-node2");
		assertEquals("Notebook", notebook.getName());
		assertEquals("Shared notebook", notebook.getDescription());
		assertEquals("0.9.1", notebook.getVersion());
		assertEquals("node2.localhost:8080", notebook.getGHNName());
		assertEquals("Athens - localhost", notebook.getGHNSite());
		// An instance on a node the listing cannot resolve reports "n/a" as its node name.
		assertEquals("n/a", instance("ri-gallery-node3").getGHNName());
	}

	@Test
	public void activatesAndLogs() throws Exception {
		// Counted before the call because the access logger is shared across tests; only the
		// difference of one entry is checked.
		int logged = AccessLogger.getAccessLogger().getEntries().size();
		assertEquals(OperationState.COMPLETED, await(service.activateWebApplication(instance("ri-notebook-node2"))).getState());
		assertEquals(WebApplicationStatus.READY, instance("ri-notebook-node2").getStatus());
		assertEquals(logged + 1, AccessLogger.getAccessLogger().getEntries().size());

		// A renamed copy of a real instance names no deployed application, so the activation must
		// end FAILED with this fixed reason.
		WebApplicationInstanceShortInformation missing = instance("ri-notebook-node2");
		missing.setName("Missing");
		OperationProgress failed = await(service.activateWebApplication(missing));
		assertEquals(OperationState.FAILED, failed.getState());
		assertEquals("The web application activation is failed", failed.getFailureReason());
	}

	@Test
	public void deactivates() throws Exception {
		assertEquals(OperationState.COMPLETED, await(service.deactivateWebApplication(instance("ri-notebook-node1"))).getState());
		assertEquals(WebApplicationStatus.DOWN, instance("ri-notebook-node1").getStatus());
	}

	@Test
	public void undeploys() throws Exception {
		assertEquals(OperationState.COMPLETED, await(service.undeployWebApplication(instance("ri-gallery-node1"))).getState());
		assertNull(instance("ri-gallery-node1"));
	}

	@Test
	public void deploysTwoServicesOnANode() throws Exception {
		// Stays null if no node has that id, and the deploy call below would then get a null node.
		GHNShortInformation node = null;
		for (GHNShortInformation g : service.getGHNList())
			if (g.getId().equals("ghn-node2"))
				node = g;
		ArrayList<WebApplicationShortInformation> apps = service.getWebApplicationList();
		int before = service.getWebApplicationInstanceList().size();
		assertEquals(OperationState.COMPLETED, await(service.deployWebApplications(apps, node)).getState());
		ArrayList<WebApplicationInstanceShortInformation> after = service.getWebApplicationInstanceList();
		// New instances are expected at the end of the listing, which is why the sublist from the
		// old size holds exactly the deployed ones.
		assertEquals(before + apps.size(), after.size());
		for (WebApplicationInstanceShortInformation i : after.subList(before, after.size())) {
			assertEquals("ghn-node2", i.getGHNID());
			assertEquals(WebApplicationStatus.READY, i.getStatus());
		}

		// An application name no node knows; the failure reason is the text after the failure
		// prefix of the report.
		WebApplicationShortInformation unknown = new WebApplicationShortInformation("x", "Unknown", "", "1", "1");
		OperationProgress failed = await(service.deployWebApplications(new ArrayList<WebApplicationShortInformation>(Arrays.asList(unknown)), node));
		assertEquals("unknown service Unknown", failed.getFailureReason());
	}

	@Test(expected = ManagementServiceException.class)
	public void unknownOperationThrows() throws Exception {
		// An id never returned by register has no entry, so the lookup throws instead of returning
		// null.
		service.getOperationProgress("no-such-operation");
	}
}
