/*
 * Tests the RPC servlet and the upload servlet by calling them directly with Spring mock requests
 * and sessions. Setup gives each test a session whose user is "test.user" and whose ASL session
 * has the sample image selected. The mock request is put into the servlet's per-thread request
 * field through reflection, so getThreadLocalRequest works without a servlet container. The tests
 * then check the content description and baskets, a thread's lifecycle through commits, and
 * uploads.
 */
package org.cytato.portlets.user.annotationsportlet.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.homelibrary.home.HomeLibrary;
import org.cytato.contentmanagement.gcubedocumentlibrary.util.Collections;
import org.cytato.portlets.session.client.sessionAnnRequirements;
import org.cytato.portlets.user.annotationsportlet.client.annotations.AnnotationBean;
import org.cytato.portlets.user.annotationsportlet.client.annotations.Rectangle;
import org.cytato.portlets.user.annotationsportlet.client.contentviewers.ContentDescriptionBean;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

import com.google.gwt.user.server.rpc.AbstractRemoteServiceServlet;

/** The annotations application's RPC servlet (called as GWT-RPC calls it) and its upload servlet. */
public class AnnotationServletsTest {

	private AnnotationFrontEndServiceImpl servlet;
	private MockHttpSession session;

	@BeforeClass
	public static void dataFolder() throws Exception {
		// Once for the class, the portal.data system property points at a fresh temporary folder.
		System.setProperty("portal.data", Files.createTempDirectory("portal-data").toString());
	}

	@Before
	public void start() throws Exception {
		session = new MockHttpSession();
		session.setAttribute("username", "test.user");
		// The ASL session is keyed by the mock session's id and the same user name the servlet
		// reads from the session, so the servlet finds the selected object.
		SessionManager.getInstance().getASLSession(session.getId(), "test.user")
				.setAttribute("sessionAnnRequirements", new sessionAnnRequirements("sample", "sample-image", "Sample image", "image/png"));
		servlet = new AnnotationFrontEndServiceImpl();
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/annotations/AnnotationFrontEndServlet");
		request.setSession(session);
		ThreadLocal<Object> local = new ThreadLocal<Object>();
		local.set(request);
		// The servlet is not entered through service(), which would set the thread-local request,
		// so its ThreadLocal field is set by hand to hold the mock request.
		Field f = AbstractRemoteServiceServlet.class.getDeclaredField("perThreadRequest");
		f.setAccessible(true);
		f.set(servlet, local);
	}

	/**
	 * A text annotation whose text is its title plus " text".
	 */
	private static AnnotationBean text(String title) {
		AnnotationBean b = new AnnotationBean();
		b.setTitle(title);
		b.setText(title + " text");
		b.setAnnotationType(AnnotationBean.AnnotationType.TEXT);
		return b;
	}

	@Test
	public void opensTheSelectedObject() throws Exception {
		ContentDescriptionBean c = servlet.getContentOfAnnotatedObject();
		assertEquals("Sample image", c.getContentTitle());
		assertEquals("image/png", c.getContentType());
		assertEquals(ContentDescriptionBean.ContentViewerType.IMAGE, c.getContentViewerType());
		// The mock request's context path is empty, so the URL starts with the viewer path; the
		// object URI is URL-encoded.
		assertEquals("/contentviewerportletg/contentViewer?URI=cms%3A%2F%2Fsample%2Fsample-image", c.getContentURL());
		// The item sits in a folder below the root, so finding it shows that getBasketObjects
		// descends into folders.
		HomeLibrary.getUserWorkspace("test.user").getRoot().createFolder("Basket", "").createExternalFileItem("fish.txt", "", "text/plain",
				new ByteArrayInputStream("fish".getBytes()));
		assertEquals("fish.txt", servlet.getBasketObjects().get(0).getObjectName());
	}

	@Test
	public void createsAThreadWorksInItAndCommits() throws Exception {
		// Threads may already exist in the data shared by the class's tests, so the count is taken
		// first and compared.
		int before = servlet.getAvailableThreads().size();
		AnnotationBean first = text("Sun");
		first.setFragment(new Rectangle(20, 30, 100, 70));
		AnnotationBean thread = servlet.createThread(first);
		// Before commit the new thread carries "Today" as its date and the session user as its
		// author.
		assertEquals("Today", thread.getDate());
		assertEquals("test.user", thread.getUser());
		// The fragment is named by the id of the thread's first annotation.
		assertEquals(thread.getAnnotationID(), thread.getFragment().getAnnotationID());
		servlet.commitChanges();
		List<AnnotationBean> threads = servlet.getAvailableThreads();
		assertEquals(before + 1, threads.size());
		// The new thread is expected right after the ones counted before.
		AnnotationBean root = threads.get(before);
		// Once committed, the thread no longer shows the pending date "Today".
		assertNotEquals("Today", root.getDate());
		// The rectangle survives the commit: 100 by 70 at (20,30) comes back 70 high.
		assertEquals(70, ((Rectangle) root.getFragment()).getHeight());

		AnnotationBean reply = text("Reply");
		reply.setThreadID(root.getThreadID());
		// A reply names its thread and the annotation it answers.
		reply.setPreviousID(root.getAnnotationID());
		reply = servlet.createAnnotation(reply);
		reply.setTitle("Reply edited");
		assertEquals("Reply edited", servlet.updateAnnotation(reply).getTitle());
		servlet.commitChanges();
		List<AnnotationBean> annotations = servlet.getAnnotations(root.getThreadID());
		assertEquals(2, annotations.size());
		assertEquals("Reply edited", annotations.get(1).getTitle());

		servlet.deleteAnnotation(annotations.get(1).getAnnotationID());
		// The deletion hides the reply at once, and it stays hidden after the commit.
		assertEquals(1, servlet.getAnnotations(root.getThreadID()).size());
		servlet.commitChanges();
		assertEquals(1, servlet.getAnnotations(root.getThreadID()).size());
	}

	private static String upload(MockHttpSession session, String name) throws Exception {
		// Boundary of the hand-built multipart body; the file name carries a Windows path.
		String b = "XyZ";
		String body = "--" + b + "\r\nContent-Disposition: form-data; name=\"documentNameField\"\r\n\r\n" + name + "\r\n--" + b
				+ "\r\nContent-Disposition: form-data; name=\"uploadFormElement\"; filename=\"c:\\docs\\notes.txt\"\r\nContent-Type: text/plain\r\n\r\nsome notes\r\n--"
				+ b + "--\r\n";
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/annotations/fileUploader");
		request.setSession(session);
		request.setContentType("multipart/form-data; boundary=" + b);
		request.setContent(body.getBytes("UTF-8"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		FileUploadServlet upload = new FileUploadServlet();
		// init gives the servlet a config, which its log call on failure relies on.
		upload.init(new MockServletConfig());
		upload.service(request, response);
		return response.getContentAsString();
	}

	@Test
	public void storesAnUploadedFileInTheAnnotationsCollection() throws Exception {
		// The reply is split into name, content type and stored object id.
		String[] reply = upload(session, "notes.txt").split(";");
		assertEquals("notes.txt", reply[0]);
		assertEquals("text/plain", reply[1]);
		String collection = Collections.findByName(CYTATOScope.getScope("/cytato/devsec/devVRE"), "AFE_AnnotationCollection").get(0).getId();
		assertTrue(reply[2], reply[2].startsWith("cms://" + collection + "/"));
		// An empty name makes the upload fail with NO-SCRIPT-DATA.
		assertEquals("NO-SCRIPT-DATA", upload(session, ""));
	}
}
