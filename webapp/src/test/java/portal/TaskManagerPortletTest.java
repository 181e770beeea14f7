package portal;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The Task Manager portlet (015) as the portal stand-in joins it through portlet.xml. */
public class TaskManagerPortletTest {

	@Test
	public void viewLoadsTheTaskManagerModuleIntoItsDiv() throws Exception {
		String page = new Portal("TaskManager").call("GET").getContentAsString();
		assertTrue(page.contains("<div id=\"taskManager\"></div>"));
		assertTrue(page.contains("/taskmanager/taskmanager.nocache.js"));
		assertTrue(page.contains("/taskmanager/css/gxt-all.css"));
	}
}
