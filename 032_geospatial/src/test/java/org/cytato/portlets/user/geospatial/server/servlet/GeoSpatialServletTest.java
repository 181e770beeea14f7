/*
 * Unit tests that call the GeoSpatial servlet's RPC methods directly, outside any container, on a
 * mock session. query() reads the geospatial part of the session's active query, to check what
 * each store or clear call left there.
 */
package org.cytato.portlets.user.geospatial.server.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.application.framework.search.library.impl.SearchHelper;
import org.cytato.application.framework.search.library.model.GeospatialInfo;
import org.cytato.portlets.session.client.Point;
import org.cytato.portlets.session.client.TimeBound;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/** The GeoSpatial RPC servlet keeps the criteria in the session's active query. */
public class GeoSpatialServletTest {

	final MockHttpSession session = new MockHttpSession();

	/**
	 * The initializer puts a request carrying the mock session into perThreadRequest, the field
	 * RemoteServiceServlet reads for the current request, so each RPC method sees this session.
	 */
	final GeoSpatialServlet servlet = new GeoSpatialServlet() {
		{
			MockHttpServletRequest request = new MockHttpServletRequest();
			session.setAttribute("username", "geo.user");
			request.setSession(session);
			perThreadRequest = new ThreadLocal<HttpServletRequest>();
			perThreadRequest.set(request);
		}
	};

	GeospatialInfo query() {
		// Uses the same session id and user name as the servlet's session, so it reads the very
		// query the servlet wrote; only the first query of the active group is checked.
		return new SearchHelper(SessionManager.getInstance().getASLSession(session.getId(), "geo.user")).getActiveQueryGroup().getQuery(0)
				.getGeospatial();
	}

	@Test
	public void anytimeClearsTheQueryDatesAndKeepsTheArea() {
		servlet.storePointBounds(new Point[] { new Point(10, 20), new Point(30, 40) });
		// Date(0) and 86 400 000 ms later: exactly one day apart.
		servlet.storeDateBounds(new TimeBound(new Date(0), new Date(86400000L)));
		assertEquals(new Date(0), query().getStartingDate());
		servlet.anyTimeClicked();
		assertTrue(servlet.dateBoundsIsEmpty());
		assertNull(query().getStartingDate());
		assertNull(query().getEndingDate());
		// Storing a relation after any time must not bring the dates back. The area stays: the
		// second point's latitude is still 30.
		servlet.storeRelations("inside");
		assertNull(query().getStartingDate());
		assertEquals(30, query().getBounds()[1].getLatitude(), 0);
	}

	@Test
	public void mapIsNotLoadedBeforeItWasSet() {
		// A fresh session answers FALSE, not null.
		assertEquals(Boolean.FALSE, servlet.isMapLoaded());
	}

	@Test
	public void clearedCriteriaDoNotComeBack() {
		servlet.storePointBounds(new Point[] { new Point(10, 20) });
		servlet.storeRelations("contains");
		servlet.storeSelectedCountryId(3);
		servlet.removeSessionVars();
		assertTrue(servlet.pointBoundsIsEmpty() && servlet.relationsIsEmpty() && servlet.selectedCountryIsEmpty());
		// A relation stored after clearing must not bring back the cleared bounds.
		servlet.storeRelations("inside");
		assertNull(query().getBounds());
		assertEquals("inside", query().getRelation());
	}
}
