/*
 * Exercises the species search RPC servlet and the GIS viewer servlet outside a container. Each
 * servlet gets a mock POST request bound to one shared static mock session, which carries the
 * username and scope. portal.data points at a fresh temporary folder, set once for the class. The
 * tests cover name searches and bounding-box narrowing, occurrence lookup by key, CSV export into
 * a workspace folder, CSV quoting, map generation read back through the viewer, and layer saving
 * with a security token.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.cytato.application.speciesmanagement.speciesdiscovery.shared.Coordinate;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.Occurrence;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.ResultRow;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.SearchFilters;
import org.cytato.common.homelibrary.home.HomeLibrary;
import org.cytato.portlets.user.gcubegisviewer.server.CytaToGisViewerServiceImpl;
import org.cytato.portlets.user.gisviewer.client.commons.beans.LayerItem;
import org.cytato.portlets.user.gisviewer.client.commons.beans.WebFeatureTable;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/** Species Discovery's RPC servlet over the species manager stand-in, and the GIS viewer servlet on the maps it makes. */
public class TaxonomySearchServiceImplTest {

	/**
	 * Shared by both servlets and every test, so the user and scope set in dataFolder apply to all
	 * requests.
	 */
	static final MockHttpSession session = new MockHttpSession();

	/**
	 * Each call builds a new ThreadLocal holding a fresh request on the shared session. The value
	 * is set on the constructing thread, which is the JUnit thread that later calls the service
	 * methods.
	 */
	static ThreadLocal<HttpServletRequest> request() {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/speciesdiscovery/taxonomy");
		request.setSession(session);
		ThreadLocal<HttpServletRequest> local = new ThreadLocal<HttpServletRequest>();
		local.set(request);
		return local;
	}

	/**
	 * The instance initializer sets the servlet's perThreadRequest, so its request and session
	 * lookups get the mock request.
	 */
	final TaxonomySearchServiceImpl service = new TaxonomySearchServiceImpl() {
		{
			perThreadRequest = request();
		}
	};

	final CytaToGisViewerServiceImpl viewer = new CytaToGisViewerServiceImpl() {
		{
			perThreadRequest = request();
		}
	};

	@BeforeClass
	public static void dataFolder() throws Exception {
		// Runs before any workspace access, so every file the tests write lands in the temporary
		// folder.
		System.setProperty("portal.data", Files.createTempDirectory("species").toString());
		session.setAttribute("username", "species.user");
		session.setAttribute("scope", "/cytato/devsec");
	}

	static List<String> names(List<ResultRow> rows) {
		List<String> names = new ArrayList<String>();
		for (ResultRow row : rows)
			names.add(row.getMatchingTaxon().getScientificName());
		return names;
	}

	@Test
	public void searchesByEitherNameAndNarrowsByBox() throws Exception {
		List<ResultRow> rows = service.searchByScientificName("thunnus", new SearchFilters()).getResults();
		assertEquals(Arrays.asList("Thunnus thynnus", "Thunnus albacares"), names(rows));
		assertEquals(3, rows.get(0).getOccurencesCount());
		assertEquals("occ-101", rows.get(0).getOccurencesKey());
		assertEquals("Thunnus", rows.get(0).getMatchingTaxon().getParent().getScientificName());
		assertEquals(Arrays.asList("Gadus morhua"), names(service.searchByCommonName("cod", new SearchFilters()).getResults()));
		// Filters on the box spanned by the two coordinates; only Thunnus thynnus keeps
		// occurrences inside it, so Thunnus albacares drops out.
		SearchFilters mediterranean = new SearchFilters(new Coordinate(40, 20), new Coordinate(30, -10), null, null);
		assertEquals(Arrays.asList("Thunnus thynnus"), names(service.searchByScientificName("Thunnus", mediterranean).getResults()));
		assertTrue(service.searchByScientificName("Quercus", new SearchFilters()).getResults().isEmpty());
	}

	@Test
	public void occurrencesOfTheKeys() throws Exception {
		List<Occurrence> points = service.getOccurrences(Arrays.asList("occ-101", "occ-102"));
		assertEquals(5, points.size());
		assertEquals("TT-0001", points.get(0).getCatalogNumber());
		assertEquals("-1.2", points.get(4).getLatitude());
	}

	@Test
	public void savedCsvHasTheHeaderAndEveryPointInTheChosenFolder() throws Exception {
		String folder = HomeLibrary.getUserWorkspace("species.user").getRoot().createFolder("csv", "").getId();
		// Both saves use the same name. The first creates Occurrences.csv with the header and
		// occ-103's 4 points (5 lines). The second is stored as "Occurrences.csv (1)" with the
		// header and occ-102's 2 points (3 lines).
		service.saveOccurrences(Arrays.asList("occ-103"), folder, "Occurrences.csv");
		service.saveOccurrences(Arrays.asList("occ-102"), folder, "Occurrences.csv");
		File dir = HomeLibrary.getUserWorkspace("species.user").getItem(folder).getFile();
		List<String> lines = Files.readAllLines(new File(dir, "Occurrences.csv").toPath(), StandardCharsets.UTF_8);
		assertEquals(5, lines.size());
		assertEquals("latitude,longitude,catalogNumber,country,earliestDateCollected,latestDateCollected", lines.get(0));
		assertTrue(lines.get(1).startsWith("62.5,5.1,GM-0001,Norway,"));
		// Missing collection dates become empty fields, hence the two trailing commas.
		assertEquals("47.6,-52.7,GM-0004,Canada,,", lines.get(4));
		assertEquals(3, Files.readAllLines(new File(dir, "Occurrences.csv (1)").toPath()).size());
	}

	@Test
	public void csvFieldWithALineBreakIsQuoted() {
		// A field holding a line break is wrapped in double quotes, and the row ends with \n.
		assertEquals("TT-0001,\"Smith\nJones\"\n", TaxonomySearchServiceImpl.line(Arrays.asList("TT-0001", "Smith\nJones")));
	}

	@Test
	public void generatedMapResolvesInTheGisViewer() throws Exception {
		String group = service.generateMapFromOccurrences(Arrays.asList("occ-101", "occ-103"));
		List<LayerItem> layers = viewer.getGroupsInfo(group).getLayerItems();
		assertEquals(2, layers.size());
		assertEquals("occ-103", layers.get(1).getTitle());
		// The filter keeps one row of the first layer, TT-0002, and none of occ-103's layer; with
		// no filter, occ-103's layer returns all 4 of its rows.
		List<WebFeatureTable> tables = viewer.getDataResult(layers, "country = 'Italy'", 10, 100);
		assertEquals(1, tables.get(0).getRows().size());
		assertEquals("TT-0002", tables.get(0).getRows().get(0).get("catalogueNumber"));
		assertEquals(0, tables.get(1).getRows().size());
		assertEquals(4, viewer.getDataResult(layers, null, 0, 0).get(1).getRows().size());
	}

	@Test
	public void savedLayerIsAWorkspaceItemOfTheTokensUser() throws Exception {
		String group = service.generateMapFromOccurrences(Arrays.asList("occ-102"));
		LayerItem layer = viewer.getGroupsInfo(group).getLayerItems().get(0);
		// Saving with the viewer's own token writes a file named after the layer into the user's
		// workspace root, containing layer=<name>. The forged token below must be refused with a
		// message that mentions the token.
		viewer.saveLayerItem(viewer.getCytatoSecurityToken(), layer.getName(), layer.getUrl(), group);
		File item = new File(HomeLibrary.getUserWorkspace("species.user").getRoot().getFile(), layer.getName());
		assertTrue(new String(Files.readAllBytes(item.toPath()), StandardCharsets.UTF_8).contains("layer=" + layer.getName()));
		try {
			viewer.saveLayerItem("forged", layer.getName(), layer.getUrl(), group);
			// AssertionError is not an Exception, so the catch below doesn't swallow it and the
			// test fails if the forged save succeeds.
			throw new AssertionError("saved with a forged token");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("token"));
		}
	}
}
