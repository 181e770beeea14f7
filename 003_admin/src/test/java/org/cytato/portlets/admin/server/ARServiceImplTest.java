/*
 * Runs ARServiceImpl, initialized on the web application's folder, against the scope
 * /cytato/devsec and the VRE below it. One test creates resources and lists them per scope. The
 * other reads the plugins seen from the VRE, from its parent scope and from an undeclared scope.
 * JUnit builds a new servlet instance for each test, and init configures it first.
 */
package org.cytato.portlets.admin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cytato.resourcemanagement.support.shared.plugins.TMPluginFormField;
import org.cytato.resourcemanagement.support.shared.types.Tuple;
import org.cytato.resourcemanagement.support.shared.types.datamodel.ResourceDescriptor;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/** The activation-record RPC servlet on the web application's folder, over the IS stand-in. */
public class ARServiceImplTest {

	private static final String VRE = "/cytato/devsec/devVRE";
	private final ARServiceImpl service = new ARServiceImpl();

	@Before
	public void init() throws Exception {
		// The context's resource base is the webapp folder, resolved against the working
		// directory, so the servlet reads its configuration from there.
		service.init(new MockServletConfig(new MockServletContext("file:../webapp/src/main/webapp")));
	}

	private List<ResourceDescriptor> models(String scope, String subType) throws Exception {
		Tuple<String> body = new Tuple<String>();
		body.addAll(Arrays.asList("unit", "/Resource/Profile/Body/schema/@unit"));
		return service.getResourcesModel(scope, "GenericResource", subType, new ArrayList<Tuple<String>>(Arrays.asList(body)));
	}

	@Test
	public void createdResourceIsListedInItsScopeOnly() throws Exception {
		String id = service.createGenericResource(VRE, "", "Depth schema", "depths of the samples", "<schema unit='m'/>", "MetadataSchema");
		// A body that is not XML is still accepted. The listing then has 2 entries, the XML one
		// first, whose unit attribute m becomes the unit property.
		service.createGenericResource(VRE, "", "Plain", "a text body", "not <xml", "MetadataSchema");
		List<ResourceDescriptor> found = models(VRE, "MetadataSchema");
		assertEquals(2, found.size());
		ResourceDescriptor d = found.get(0);
		assertEquals(id, d.getID());
		assertEquals("Depth schema", d.getName());
		assertEquals("m", d.getProperties().get("unit"));
		// The parent scope sees none of the VRE's resources, and a null scope yields null rather
		// than an empty list.
		assertTrue(models("/cytato/devsec", "MetadataSchema").isEmpty());
		assertNull(service.getResourcesModel(null, "GenericResource", null, null));
		try {
			service.createGenericResource(VRE, id, "Again", "", "", "MetadataSchema");
			fail("an ID in use was taken");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains(id));
		}
	}

	@Test
	public void pluginsOfTheScopeAndOfTheScopesAboveIt() throws Exception {
		// The keys go through a TreeSet so the comparison doesn't depend on the map's order. The
		// VRE sees two subtypes, its parent only MetadataSchema.
		assertEquals(Arrays.asList("MetadataSchema", "TransformationProgram"), new ArrayList<String>(new java.util.TreeSet<String>(service.getGenericResourcePlugins(VRE).keySet())));
		assertEquals(Arrays.asList("MetadataSchema"), new ArrayList<String>(service.getGenericResourcePlugins("/cytato/devsec").keySet()));
		// The second field of the sql-plugin form is Table, both required and repeatable; the
		// parent scope has a single tree-manager plugin.
		List<TMPluginFormField> sql = service.getGenericResourceTreeMagnagerPlugins(VRE).get("sql-plugin");
		assertEquals("Table", sql.get(1).getLabel());
		assertTrue(sql.get(1).isRequired() && sql.get(1).isRepeatable());
		assertEquals(1, service.getGenericResourceTreeMagnagerPlugins("/cytato/devsec").size());
		try {
			// A scope not declared in the configuration must fail with a message containing
			// "unknown scope".
			service.getGenericResourcePlugins("/cytato/elsewhere");
			fail("a scope missing from scopedata.xml was resolved");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("unknown scope"));
		}
	}
}
