package org.cytato.portlets.user.timeseries.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.portlets.user.timeseries.charts.support.tablemodel.TableDescr;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.rpc.TSServiceException;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSV;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

/** The RPC services and servlets of the Time Series application over the Time Series service stand-in. */
public class TimeSeriesServerTest {

	private static final MockServletContext context = new MockServletContext("file:../webapp/src/main/webapp");
	private final MockHttpSession session = new MockHttpSession(context);
	private final CSVServiceImpl csvService = rpc(new CSVServiceImpl());
	private final TSServiceImpl tsService = rpc(new TSServiceImpl());

	public TimeSeriesServerTest() {
		GwtTestServlets.prepare(request());
	}

	private <T extends com.google.gwt.user.server.rpc.RemoteServiceServlet> T rpc(T servlet) {
		try {
			java.lang.reflect.Field f = com.google.gwt.user.server.rpc.AbstractRemoteServiceServlet.class.getDeclaredField("perThreadRequest");
			f.setAccessible(true);
			ThreadLocal<HttpServletRequest> request = new ThreadLocal<HttpServletRequest>();
			request.set(request());
			f.set(servlet, request);
			return servlet;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private MockHttpServletRequest request(String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest(context, "GET", "/timeseries/x");
		request.setSession(session);
		for (int i = 0; i < params.length; i += 2)
			request.setParameter(params[i], params[i + 1]);
		return request;
	}

	private MockHttpServletResponse get(HttpServlet servlet, String... params) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request(params), response);
		return response;
	}

	private JsonNode rows(HttpServlet servlet, String... params) throws Exception {
		MockHttpServletResponse response = get(servlet, params);
		assertEquals(response.getErrorMessage(), 200, response.getStatus());
		return new ObjectMapper().readTree(response.getContentAsString()).path("response").path("value");
	}

	private GWTTS ts(String title) throws Exception {
		for (GWTTS ts : tsService.listTS())
			if (title.equals(ts.getTitle()))
				return ts;
		throw new AssertionError(title);
	}

	@Test
	public void listsNeedAUser() throws Exception {
		ArrayList<String> titles = new ArrayList<String>();
		for (GWTCSV csv : csvService.listCSV())
			titles.add(csv.getTitle());
		assertTrue(titles.contains("Catches") && titles.contains("Areas"));
		session.removeAttribute("username");
		try {
			tsService.listTS();
			fail();
		} catch (TSServiceException e) {
			assertTrue(e.getMessage().contains("No user"));
		}
	}

	@Test
	public void csvIsPagedAndSorted() throws Exception {
		for (GWTCSV csv : csvService.listCSV())
			if (csv.getTitle().equals("Catches"))
				csvService.openCSV(csv.getId());
		ArrayList<TSColumnConfig> columns = csvService.getCSVColumnConfigurations();
		String quantity = columns.get(3).getId();
		JsonNode page = rows(new CSVServlet(), "start", "1", "limit", "1", "sort", quantity, "dir", "DESC");
		assertEquals(3, page.path("total_count").asInt());
		assertEquals("10", page.path("items").get(0).path(quantity).asText());
		csvService.closeCSV();
	}

	@Test
	public void openTSIsPagedChartedAndSetForR() throws Exception {
		assertEquals(500, get(new TSServlet(), "start", "0", "limit", "5", "sort", "id", "dir", "ASC").getStatus());
		tsService.openTS(ts("Catches series").getId());
		ArrayList<TSColumnConfig> columns = tsService.getTSColumnConfigurations();
		JsonNode page = rows(new TSServlet(), "start", "0", "limit", "2", "sort", columns.get(1).getId(), "dir", "ASC");
		assertEquals(3, page.path("total_count").asInt());
		assertEquals("FR", page.path("items").get(0).path(columns.get(1).getId()).asText());
		tsService.setChartParams();
		TableDescr table = (TableDescr) SessionManager.getInstance().getASLSession(session.getId(), "gwt.user").getAttribute(TSServiceImpl.TABLE_DESCRIPTION_ATTRIBUTE);
		assertEquals("Catches series", table.getLabel());
		assertEquals(4, table.getFields().size());
		assertTrue(tsService.setRParams().startsWith("http://localhost"));
		MockHttpServletResponse settings = get(new RServlet(), "username", "gwt.user");
		assertEquals(200, settings.getStatus());
		assertTrue(settings.getContentAsString().contains("Catches series"));
		assertEquals(500, get(new RServlet(), "username", "nobody").getStatus());
		tsService.closeTS();
	}
}
