/*
 * Checks that the TaskManager render includes its view JSP, then reads that JSP to confirm it
 * loads the taskmanager script and holds the taskManager div.
 */
package portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** The Task Manager portlet (015) as the portal stand-in joins it through portlet.xml. */
public class TaskManagerPortletTest {

	@Test
	public void viewIncludesTheJspThatLoadsTheTaskManagerModule() throws Exception {
		assertEquals("/WEB-INF/jsp/TaskManager_view.jsp", new Portal("TaskManager").call("GET").getIncludedUrl());
		// The path is relative to the working directory, so the test must run from the webapp
		// module root.
		String jsp = new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jsp/TaskManager_view.jsp")));
		assertTrue(jsp.contains("/taskmanager/taskmanager.nocache.js") && jsp.contains("<div id=\"taskManager\"></div>"));
	}
}
