/*
 * Calls the ontology editor's RPC methods directly from JUnit. Before each test it binds a mock
 * POST request with a session to the servlet, the way GWT-RPC would for a call. The servlet reads
 * the user from the session and keeps its per-user state there. The data folder is a temporary
 * directory set once for the whole class. Each test gets a new servlet and session, already set up
 * by listing the ontologies and loading the Animals tree.
 */
package org.cytato.portlets.user.afe.ontology.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.portlets.session.client.sessionAnnRequirements;
import org.cytato.portlets.user.afe.ontology.client.IndividualDescription;
import org.cytato.portlets.user.afe.ontology.client.IndividualFullDescription;
import org.cytato.portlets.user.afe.ontology.client.IndividualProperty;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import com.google.gwt.user.server.rpc.AbstractRemoteServiceServlet;

/** The ontology editor's RPC servlet, called as GWT-RPC calls it (the request of the call bound to the thread). */
public class OntologyEditorServletTest {

	private ontologyEditorServlet servlet;
	private MockHttpSession session;

	@BeforeClass
	public static void dataFolder() throws Exception {
		// Set before any servlet is created; all tests in the class share this one folder.
		System.setProperty("portal.data", Files.createTempDirectory("portal-data").toString());
	}

	@Before
	public void start() throws Exception {
		servlet = new ontologyEditorServlet();
		session = new MockHttpSession();
		session.setAttribute("username", "test.user");
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/ontology/ontologyEditorServlet");
		request.setSession(session);
		// The servlet reads its request from the private per-thread field of GWT's base class.
		// Replacing that field with a ThreadLocal that holds the mock makes every call in this
		// thread see it. The code depends on the field name "perThreadRequest".
		ThreadLocal<Object> local = new ThreadLocal<Object>();
		local.set(request);
		Field f = AbstractRemoteServiceServlet.class.getDeclaredField("perThreadRequest");
		f.setAccessible(true);
		f.set(servlet, local);
		// Listing the ontologies first is required: it stores the map that getTree reads from the
		// session (see treeAsksForTheOntologiesToBeListedFirst).
		assertTrue(Arrays.asList(servlet.getOntologyNames()).contains("Animals"));
		String tree = servlet.getTree("Animals");
		assertTrue(tree, tree.contains("<Class name=\"an:Mammal\"><Class name=\"an:Dog\"></Class><Class name=\"an:Cat\"></Class></Class>"));
	}

	/**
	 * Joins the labels with single spaces, in list order; an empty list gives "".
	 */
	private static String labels(ArrayList<IndividualDescription> list) {
		StringBuilder sb = new StringBuilder();
		for (IndividualDescription d : list)
			sb.append(d.getLabel()).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void browsesAddsAndDeletesInstances() throws Exception {
		assertEquals("an:Rex", labels(servlet.getInstances("an:Dog")));
		// owl:Thing lists none of the individuals typed with subclasses such as Rex.
		assertEquals("", labels(servlet.getInstances("owl:Thing")));
		// The label comes back prefixed, "an:Fido", from the bare name.
		assertEquals("an:Fido", servlet.addInstance("an:Dog", "Fido").getLabel());
		assertEquals("an:Rex an:Fido", labels(servlet.getInstances("an:Dog")));
		try {
			// A name of only whitespace is refused with this exact message.
			servlet.addInstance("an:Dog", " ");
			fail();
		} catch (Exception e) {
			assertEquals("Instance Name empty", e.getMessage());
		}
		servlet.deleteInstance("an:Fido");
		assertEquals("an:Rex", labels(servlet.getInstances("an:Dog")));
		String sub = servlet.getSubTaxonomy("an:Animal");
		// Rooted at Animal: Bird is included, but Person, which lies outside it, is not.
		assertTrue(sub, sub.startsWith("<Taxonomy><Class name=\"an:Animal\">") && sub.contains("<Class name=\"an:Bird\"></Class>") && !sub.contains("Person"));
	}

	@Test
	public void treeAsksForTheOntologiesToBeListedFirst() throws Exception {
		session.removeAttribute("afeowl:OntologiesMap");
		// Without the map, getTree returns a string starting "errmsg_" instead of throwing.
		assertTrue(servlet.getTree("Animals").startsWith("errmsg_"));
	}

	@Test
	public void editsDatatypeAndObjectValues() throws Exception {
		servlet.setPropertyValues("an:Rex", "an:nickname", new ArrayList<String>(Arrays.asList("Rexy", "Big Rex")), IndividualProperty.PropertyType.DATATYPE);
		servlet.setPropertyValues("an:Rex", "an:hasOwner", new ArrayList<String>(Arrays.asList("an:Bob")), IndividualProperty.PropertyType.OBJECT);
		// The individual is looked up by full URI. Any property other than nickname must be
		// hasOwner.
		for (IndividualProperty p : servlet.getDeclaredPropertyValues("http://example.org/animals#Rex"))
			if (p.getPropertyURI().equals("an:nickname")) {
				assertEquals(IndividualProperty.PropertyType.DATATYPE, p.getType());
				assertEquals(Arrays.asList("Rexy", "Big Rex"), p.getLiteralValues());
			} else {
				assertEquals("an:hasOwner", p.getPropertyURI());
				assertEquals("an:Person", p.getRange());
				assertEquals("an:Bob", labels(p.getResourceValues()));
			}
	}

	@Test
	public void annotatesTheSelectedObject() throws Exception {
		// nanoTime makes the object id new on each run, so no individual left in the shared folder
		// by another test matches it.
		SessionManager.getInstance().getASLSession(session.getId(), "test.user")
				.setAttribute("sessionAnnRequirements", new sessionAnnRequirements("sample", "img-" + System.nanoTime(), "Sample image", "image/png"));
		assertEquals("Sample image", servlet.getAnnotatedObjectDescription().getObjectTitle());
		try {
			servlet.getAnnotatedObjectsIndividualDescription();
			fail("no individual yet");
		} catch (Exception e) {
			assertEquals("Could not find description of individual", e.getMessage());
		}
		// Given a prefixed class, the method returns the full URI of the class it added.
		assertEquals("http://example.org/animals#Dog", servlet.annotateObjectAsIndividual("an:Dog", "My dog").getAddedClassURI());
		// Mammal is added to the same individual and then removed by full URI, so only Dog remains
		// (checked by sizeOfTypes == 1).
		servlet.annotateObjectAsIndividual("an:Mammal", "My dog");
		servlet.removeOntologyClassFromAnnotatedObject("http://example.org/animals#Mammal");
		servlet.relateAnnotatedObjectWithIndividual("My dog", "an:Rex", "sameAs");
		servlet.relateAnnotatedObjectWithIndividual("My dog", "an:Tom", "seeAlso");
		IndividualFullDescription d = servlet.getAnnotatedObjectsIndividualDescription();
		assertEquals("My dog", d.getLabel());
		assertEquals(1, d.sizeOfTypes());
		assertEquals("http://example.org/animals#Dog", d.getType(0));
		assertEquals(Arrays.asList("http://example.org/animals#Rex"), d.getSameAs());
		assertEquals(Arrays.asList("http://example.org/animals#Tom"), d.getSeeAlso());
	}
}
