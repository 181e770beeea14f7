/*
 * Tests the search portlet, a Spring controller under DispatcherPortlet, through Portal. It checks
 * the home view and the JSON answers returned for named resource ids. JUnit builds a new instance
 * for each test, so each test gets its own Portal and session. resource renders the view first,
 * then fetches a resource, either as a plain GET or as a POST carrying a JSON body.
 */
package portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The Search portlet (044): its Spring controller under DispatcherPortlet, as the portal stand-in runs it. */
public class SearchPortletTest {

	private final Portal p;

	public SearchPortletTest() throws Exception {
		p = new Portal("search");
	}

	private String resource(String id, String body) throws Exception {
		// A render comes first, so each resource request follows a view of the portlet in the same
		// session.
		p.call("GET");
		if (body == null)
			return p.call("GET", "_url", "resource", "_resource", id).getContentAsString();
		// Built by hand because the query is sent as a JSON request body. It reuses the portal's
		// servlet context and session so it sees the same state as the calls made through p.
		org.springframework.mock.web.MockHttpServletRequest req = new org.springframework.mock.web.MockHttpServletRequest(p.context, "POST", "/portal");
		req.setSession(p.session);
		req.setParameter("_portlet", "search");
		req.setParameter("_url", "resource");
		req.setParameter("_resource", id);
		req.setContent(body.getBytes("UTF-8"));
		org.springframework.mock.web.MockHttpServletResponse resp = new org.springframework.mock.web.MockHttpServletResponse();
		p.servlet.service(req, resp);
		return resp.getContentAsString();
	}

	@Test
	public void homeViewAndDataResources() throws Exception {
		assertEquals("/WEB-INF/servlet/view", p.call("GET").getIncludedUrl());
		// Spring's view attribute shows that the rendered view resolves to home.jsp.
		assertTrue(String.valueOf(p.last.getAttribute("org.springframework.web.servlet.ViewRendererServlet.VIEW")).contains("/WEB-INF/jsp/search/home.jsp"));
		assertEquals("2", resource("getHowManyDataResources", null).trim());
		assertTrue(resource("getDataResources", null).contains("\"id\" : \"species\""));
		assertTrue(resource("getDatasourcesCount", null).contains("\"species\" : 3"));
	}

	@Test
	public void fieldsAliasesAndSnippets() throws Exception {
		assertTrue(resource("getFields", null).contains("\"name\" : \"scientificname\""));
		assertTrue(resource("getInversedMapAlias", null).contains("\"summary\" : \"abstract\""));
		assertTrue(resource("getCollectionsInfo", null).contains("\"fieldTitle\" : \"name\""));
	}

	@Test
	public void searchWithFacetAndEmptySearch() throws Exception {
		// Free text "tuna" plus a facet kingdom=Animalia, limited to the species collection with
		// numberOfResults 1. A total of 2 is still expected, so total counts all matches, and the
		// facet keeps Posidonia out.
		String hits = resource("queryElastic", "{\"valuesToSearch\":[\"tuna\",\"Animalia\"],\"valuesSource\":[{\"facetType\":false},"
				+ "{\"facetType\":true,\"fieldName\":\"kingdom\",\"fieldValue\":\"Animalia\"}],\"collectionIds\":[\"species\"],\"numberOfResults\":1}");
		assertTrue(hits, hits.contains("\"total\":2") && hits.contains("Thunnus") && !hits.contains("Posidonia"));
		// Empty value lists give an error message rather than a query.
		assertTrue(resource("queryElastic", "{\"valuesToSearch\":[],\"valuesSource\":[]}").contains("No values for search"));
	}
}
