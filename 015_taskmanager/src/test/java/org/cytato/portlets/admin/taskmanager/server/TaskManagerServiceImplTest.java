/*
 * Exercises the RPC servlet directly, outside GWT, for a session whose username attribute is
 * test.user. Helpers look an engine up by RID, fetch one task by key, and launch on ri-executor-1
 * while checking that exactly one task was added.
 */
package org.cytato.portlets.admin.taskmanager.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.cytato.portlets.admin.taskmanager.client.model.Engines;
import org.cytato.portlets.admin.taskmanager.client.model.Tasks;
import org.cytato.portlets.admin.taskmanager.client.model.faults.ExecutorPortletException;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/** The Task Manager's RPC servlet over the executor and IS stand-ins, for the portal's test user and scope. */
public class TaskManagerServiceImplTest {

	private final TaskManagerServiceImpl service = new TaskManagerServiceImpl() {
		{
			MockHttpServletRequest request = new MockHttpServletRequest();
			MockHttpSession session = new MockHttpSession();
			session.setAttribute("username", "test.user");
			request.setSession(session);
			// Giving the servlet a ThreadLocal that holds the mock request lets its request
			// lookups find the session and its username on the test thread.
			perThreadRequest = new ThreadLocal<javax.servlet.http.HttpServletRequest>();
			perThreadRequest.set(request);
		}
	};

	private Engines engine(String rid) {
		for (Engines e : service.getEngines())
			if (rid.equals(e.get("RID")))
				return e;
		// An unknown RID fails the test instead of returning null.
		throw new AssertionError("no engine " + rid);
	}

	private Tasks task(String key) throws Exception {
		List<Tasks> found = service.queryForTasks(new String[] { key });
		// null when no task has that key.
		return found.isEmpty() ? null : found.get(0);
	}

	private Tasks launch(String name, String input) throws Exception {
		int before = service.queryForTasks(new String[0]).size();
		service.launchTask(name, engine("ri-executor-1").<String>get("Host"), input);
		List<Tasks> after = service.queryForTasks(new String[0]);
		assertEquals(before + 1, after.size());
		// The newest task is taken to be the last one listed.
		return after.get(after.size() - 1);
	}

	@Test
	public void enginesOfTheScopeAndOfTheScopesAboveIt() {
		List<Engines> engines = service.getEngines();
		// Two engines are visible to the test scope.
		assertEquals(2, engines.size());
		Engines e = engine("ri-executor-1");
		assertEquals("localhost:8080", e.get("GHNNAME"));
		// The engine's DESCR lists HelloWorld among its deployed tasks.
		assertTrue(e.<String>get("DESCR").contains("<name>HelloWorld</name>"));
	}

	@Test
	public void launchedTaskIsListedWithItsInputsAndCanBeStoppedOnce() throws Exception {
		Tasks t = launch("HelloWorld", "{\"greeting\":\"hello\",\"times\":2}");
		assertEquals("RUNNING", t.get("STATE"));
		assertEquals("ri-executor-1", t.get("RIID"));
		assertTrue(t.<String>get("EPR").endsWith("cytato/vremanagement/executor/task"));
		// Each JSON key and value appears in DESCR as a key element followed by a value element.
		assertTrue(t.<String>get("DESCR").matches("(?s).*<key>greeting</key>\\s*<value>hello</value>.*"));
		String key = t.get("SKEY");
		assertEquals(key, task(key).get("SKEY"));

		service.stopTask(t.<String>get("EPR"), key);
		assertEquals("STOPPED", task(key).get("STATE"));
		try {
			// A second stop of the same task must fail with "already ended" rather than succeed.
			service.stopTask(t.<String>get("EPR"), key);
			fail("an ended task was stopped");
		} catch (ExecutorPortletException e) {
			assertTrue(e.getMessage().contains("already ended"));
		}
	}

	@Test(expected = ExecutorPortletException.class)
	public void unknownTaskCannotBeStopped() throws Exception {
		service.stopTask("http://localhost:8080/wsrf/services/cytato/vremanagement/executor/task", "no-such-task");
	}

	@Test
	public void malformedInputLaunchesWithNoInputsAndUndeployedTaskIsRefused() throws Exception {
		Tasks t = launch("ISBackup", "{not json");
		// Input that is not JSON still launches, with no inputs.
		assertTrue(t.<String>get("DESCR").contains("with 0 input(s)"));
		int before = service.queryForTasks(new String[0]).size();
		try {
			service.launchTask("ResourceSweeper", engine("ri-executor-1").<String>get("Host"), "{}");
			fail("an undeployed task was launched");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage().contains("not deployed"));
		}
		// The refused launch adds no task.
		assertEquals(before, service.queryForTasks(new String[0]).size());
	}
}
