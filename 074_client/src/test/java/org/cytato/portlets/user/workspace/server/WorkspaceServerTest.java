/*
 * Runs the workspace service against a fresh temporary data folder for each test. signIn points
 * the portal.data property at that folder, puts the user name in a mock request's session and
 * binds that request to the service's thread. From then on, every service call and servlet sees
 * the signed-in user. home maps a path to its file under the user's home so tests can check the
 * disk directly, and child finds an item by name. The tests cover on-disk effects of each
 * operation, refused changes, and the servlets' JSON and metadata views.
 */
package org.cytato.portlets.user.workspace.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceFolder;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** The workspace service and servlets over the sample home of the signed-in user. */
public class WorkspaceServerTest {

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	private MockHttpServletRequest request;
	private GWTWorkspaceServiceImpl service;
	private GWTWorkspaceFolder root;

	@Before
	public void signIn() throws Exception {
		// Set before the service is built, so every step below works in this test's own folder.
		System.setProperty("portal.data", data.getRoot().getPath());
		request = new MockHttpServletRequest();
		request.getSession().setAttribute("username", "test.user");
		service = new GWTWorkspaceServiceImpl() {
			private static final long serialVersionUID = 1L;
			{
				// The servlet's per-thread request field is filled by hand because no container
				// runs this service; without it, getThreadLocalRequest and the session holding the
				// user name are absent.
				perThreadRequest = new ThreadLocal<javax.servlet.http.HttpServletRequest>();
				perThreadRequest.set(request);
			}
		};
		root = service.getRoot();
	}

	private File home(String path) {
		return new File(data.getRoot(), "homelibrary/test.user/" + path);
	}

	/**
	 * Fails the test with the missing name rather than returning null.
	 */
	private static GWTWorkspaceItem child(GWTWorkspaceItem folder, String name) {
		for (GWTWorkspaceItem c : folder.getChildren())
			if (c.getName().equals(name)) return c;
		throw new AssertionError("no " + name);
	}

	@Test
	public void operationsAreKeptOnDisk() throws Exception {
		String notes = child(root, "notes.txt").getId();
		// A rename keeps the item's id, so the same id is reused for every later step.
		assertEquals(notes, service.renameItem(notes, "todo.txt").getId());
		assertTrue(home("todo.txt").isFile() && !home("notes.txt").exists());
		// The old id still resolves after the rename, which proves it names the renamed item.
		assertEquals("Shopping", service.setItemDescription(notes, "Shopping").getDescription());
		// A clone gets its own id, while its file copies the original's bytes.
		assertNotEquals(notes, service.cloneItem(notes, "copy.txt").getId());
		assertEquals("Things to do.\n", new String(Files.readAllBytes(home("copy.txt").toPath())));
		GWTWorkspaceFolder archive = service.createFolder(root.getId(), "Archive");
		service.moveItem(notes, archive.getId());
		assertTrue(home("Archive/todo.txt").isFile() && !home("todo.txt").exists());
		// getRoot is asked again so the listing includes the folder and move made above; the
		// description moves with the item.
		assertEquals("Shopping", child(child(service.getRoot(), "Archive"), "todo.txt").getDescription());
		service.createUrl(archive.getId(), "site", "http://localhost/");
		assertEquals("http://localhost/", new String(Files.readAllBytes(home("Archive/site").toPath())));
		// Removing the folder also removes the file and URL item inside it.
		service.removeItem(archive.getId());
		assertFalse(home("Archive").exists());
	}

	@Test
	public void refusedChangesKeepTheHome() throws Exception {
		String reports = child(root, "Reports").getId();
		try {
			// Renaming onto an existing name must fail with a message containing "already exists".
			service.renameItem(child(root, "notes.txt").getId(), "Reports");
			// fail throws an AssertionError, an Error rather than an Exception, so it escapes the
			// catch below.
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("already exists"));
		}
		try {
			// Moving a folder into itself must fail, and its contents must stay on disk.
			service.moveItem(reports, reports);
			fail();
		} catch (Exception e) {
			assertTrue(home("Reports/monthly report").isFile());
		}
	}

	@Test
	public void timeSeriesRowsAsJson() throws Exception {
		// TSServlet reads tsId from the same request whose session carries the user.
		request.setParameter("tsId", child(child(root, "Time series"), "catches").getId());
		MockHttpServletResponse response = new MockHttpServletResponse();
		new TSServlet().doGet(request, response);
		// Rows are numbered from "1", and columns become field1, field2, and so on. "Cod,
		// Atlantic" stays one value despite its comma.
		assertEquals("{\"response\":{\"value\":{\"items\":[{\"id\":\"1\",\"field1\":\"1990\",\"field2\":\"Tuna\",\"field3\":\"1200\"},"
				+ "{\"id\":\"2\",\"field1\":\"1991\",\"field2\":\"Tuna\",\"field3\":\"1350\"},{\"id\":\"3\",\"field1\":\"1992\",\"field2\":\"Cod, Atlantic\",\"field3\":\"800\"}],"
				+ "\"total_count\":3}}}", response.getContentAsString());
	}

	/**
	 * Builds a fresh GET that shares the signed-in session, leaves out schema when it is null and
	 * requires status 200.
	 */
	private String view(String id, String schema, String view) throws Exception {
		MockHttpServletRequest get = new MockHttpServletRequest();
		get.setSession(request.getSession());
		get.setParameter("id", id);
		if (schema != null) get.setParameter("schema", schema);
		get.setParameter("view", view);
		MockHttpServletResponse response = new MockHttpServletResponse();
		new ItemDataServlet().doGet(get, response);
		assertEquals(200, response.getStatus());
		return response.getContentAsString();
	}

	@Test
	public void metadataViews() throws Exception {
		String doc = child(child(root, "Documents"), "sharks record").getId();
		assertTrue(view(doc, "eml", "html").contains("<tr><th>language</th><td>en</td></tr>"));
		// The xml view escapes the markup and keeps its indented lines inside a pre block.
		assertTrue(view(doc, "eml", "xml").matches("(?s)<pre>.*\\n +&lt;title&gt;Shark sightings&lt;/title&gt;.*"));
		assertTrue(view(child(child(root, "Metadata"), "sharks dc").getId(), null, "raw").startsWith("<pre>&lt;?xml"));
	}

	@Test
	public void metadataWithADoctypeIsShown() throws Exception {
		// The DOCTYPE names an external DTD; the html view must still list the document's fields.
		Files.write(home("dc.xml").toPath(), "<!DOCTYPE dc SYSTEM \"dc.dtd\"><dc><title>Sharks</title></dc>".getBytes("UTF-8"));
		assertTrue(view(child(service.getRoot(), "dc.xml").getId(), null, "html").contains("<tr><th>title</th><td>Sharks</td></tr>"));
	}
}
