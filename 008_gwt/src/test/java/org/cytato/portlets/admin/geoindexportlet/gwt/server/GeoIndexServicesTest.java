/*
 * Calls the three geo-index RPC servlets directly as plain objects, with one shared mock request
 * whose session carries a test user name. Each servlet gets a ThreadLocal holding that request, so
 * getThreadLocalRequest, and with it the servlets' session lookup, works outside a servlet
 * container. One test checks how collections and their indices are listed. The other takes one
 * index through creation, feeding, lookups, queries and removal, checking counts after each call.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.cytato.portlets.admin.geoindexportlet.gwt.shared.CollectionBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.FieldBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.IndexBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.LookupBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.MgmtPropertiesBean;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import com.google.gwt.user.client.rpc.InvocationException;

/** The geo-index RPC servlets over the geo-index and IS stand-ins, for the portal's test user and scope. */
public class GeoIndexServicesTest {

	private static final String FACTORY = "http://localhost:8080/wsrf/services/cytato/indexmanagement/geoindexmanagement/GeoIndexManagementFactory";
	private static final MockHttpServletRequest REQUEST = new MockHttpServletRequest();

	@BeforeClass
	public static void user() throws Exception {
		// Sets portal.data to a fresh temporary directory before any servlet is used.
		System.setProperty("portal.data", Files.createTempDirectory("portal-data").toString());
		MockHttpSession session = new MockHttpSession();
		// Provides the "username" attribute that LookupServiceImpl.getSession requires.
		session.setAttribute("username", "test.user");
		REQUEST.setSession(session);
	}

	private final ManagementServiceImpl mgmt = new ManagementServiceImpl() {
		{
			// perThreadRequest is the field that getThreadLocalRequest reads; it is set in an
			// instance initializer because the servlets are never initialized by a container.
			perThreadRequest = new ThreadLocal<HttpServletRequest>();
			perThreadRequest.set(REQUEST);
		}
	};
	private final UpdaterServiceImpl updater = new UpdaterServiceImpl() {
		{
			perThreadRequest = new ThreadLocal<HttpServletRequest>();
			perThreadRequest.set(REQUEST);
		}
	};
	private final LookupServiceImpl lookups = new LookupServiceImpl() {
		{
			perThreadRequest = new ThreadLocal<HttpServletRequest>();
			perThreadRequest.set(REQUEST);
		}
	};

	private static List<String> ids(CollectionBean c) {
		List<String> ids = new ArrayList<String>();
		for (IndexBean i : c.getIndices())
			ids.add(i.getId());
		return ids;
	}

	@Test
	public void collectionsWithTheirIndicesAndEmptyManagersLast() throws Exception {
		List<CollectionBean> cs = mgmt.getCollections();
		// Expects collections in ID order, with the entry for empty managers last and its ID null.
		assertEquals(Arrays.asList("col-fish", "col-ports", "col-reefs", null), Arrays.asList(cs.get(0).getId(), cs.get(1).getId(), cs.get(2).getId(), cs.get(3).getId()));
		// geo-coasts belongs to both the fish and the ports collections.
		assertEquals(Arrays.asList("geo-coasts", "geo-fish"), ids(cs.get(0)));
		assertEquals(Arrays.asList("geo-coasts"), ids(cs.get(1)));
		assertEquals("Empty Managers", cs.get(3).getName());
		assertTrue(ids(cs.get(3)).contains("geo-orphan"));
	}

	@Test
	public void indexLifeCycle() throws Exception {
		assertEquals(FACTORY, mgmt.getRunningInstances().get(0).getRunningInstanceEPR());
		// An empty ID asks the service to generate one, which is expected to start with "geo-".
		String id = mgmt.createIndex("", "Empty Managers", "geo_points", "WGS_1984", "DD", 4, FACTORY);
		assertTrue(id.startsWith("geo-"));
		try {
			mgmt.createIndex(id, "Empty Managers", "geo_points", "WGS_1984", "DD", 4, FACTORY);
			fail("an index ID in use was taken");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("in use"));
		}
		MgmtPropertiesBean p = mgmt.getResourceProperties(id);
		assertEquals("geo_points", p.getIndexTypeID());
		assertEquals(0, p.getDocCount());
		assertEquals("localhost:8080", p.getHost());
		FieldBean[] fields = mgmt.getIndexTypeID(id);
		assertEquals(Arrays.asList("species", "depth", "observer"), Arrays.asList(fields[0].getName(), fields[1].getName(), fields[2].getName()));
		assertTrue(fields[1].getReturned() && !fields[2].getReturned());

		assertTrue(updater.updateIndex(id, "rs-fish-sightings").contains("GeoIndexUpdaterResourceReference"));
		// Feeding rs-fish-sightings is expected to index 4 documents.
		assertEquals(4, mgmt.getResourceProperties(id).getDocCount());
		try {
			updater.updateIndex(id, "no-such-result-set");
			fail("an unknown result set was fed");
		} catch (InvocationException e) {
			// A failed feed must leave the document count at 4.
			assertEquals(4, mgmt.getResourceProperties(id).getDocCount());
		}

		String lookupFactory = lookups.getRunningInstances().get(0).getRunningInstanceEPR();
		// Connection IDs count up from 1 for each index.
		assertEquals(1, lookups.createLookup(id, lookupFactory));
		assertEquals(2, lookups.createLookup(id, lookupFactory));
		LookupBean[] found = lookups.getLookups(id);
		assertEquals(2, found.length);
		// getLookups sorts its result, so connection 1 comes first.
		assertEquals(1, found[0].getConnectionID());
		assertEquals(4, lookups.getResourceProperties(id, 1).getDocCount());
		double[][] sicily = { { 12, 37 }, { 14, 37 }, { 14, 39 }, { 12, 39 } };
		// The polygon spans x 12 to 14 and y 37 to 39, and is expected to contain exactly tuna-001
		// and tuna-002.
		assertEquals(Arrays.asList("tuna-001", "tuna-002"), lookups.query(sicily, id, 1, ""));
		assertTrue(lookups.query(new double[][] { { 0, 0 }, { 1, 0 }, { 1, 1 } }, id, 1, "").isEmpty());
		assertEquals(1, lookups.removeLookup(id, 1));
		assertEquals(1, lookups.getLookups(id).length);

		assertEquals(1, mgmt.removeIndex(id));
		// Removing the index is expected to take its remaining lookup with it.
		assertEquals(0, lookups.getLookups(id).length);
		try {
			mgmt.removeIndex(id);
			fail("a removed index was removed again");
		} catch (Exception e) {
			// A second removal must fail with an error that names the index.
			assertTrue(e.getMessage().contains(id));
		}
		// Index 3 is the entry for empty managers, where the index was created.
		assertFalse(ids(mgmt.getCollections().get(3)).contains(id));
	}
}
