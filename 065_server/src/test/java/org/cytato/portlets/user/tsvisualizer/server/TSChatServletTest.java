/*
 * Tests TSChatServlet without a container. The constructor builds a mock POST request with a new
 * session, runs ChartTestServlet.prepare on it and injects the request into the servlet's
 * per-thread request field, so that methods called directly use that session. JUnit builds a new
 * instance for each test, so each test gets its own session and its own imported series. One test
 * follows the client's order of calls: table, then distinct values, then graphs. The other checks
 * the paging of getFakeValues.
 */
package org.cytato.portlets.user.tsvisualizer.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.cytato.portlets.user.timeseries.charts.support.tablemodel.FieldDescr;
import org.cytato.portlets.user.timeseries.charts.support.tablemodel.TableDescr;
import org.cytato.portlets.user.timeseries.charts.support.types.GraphGroups;
import org.cytato.portlets.user.timeseries.charts.support.types.Point;
import org.cytato.portlets.user.tsvisualizer.shared.model.AtomicNode;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.server.rpc.AbstractRemoteServiceServlet;

/** TSChatServlet over the time series that the Time Series application handed on. */
public class TSChatServletTest {

	private final TSChatServlet servlet = new TSChatServlet();

	public TSChatServletTest() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(new MockServletContext(), "POST", "/tsvisualizer/TSChatService");
		request.setSession(new MockHttpSession());
		ChartTestServlet.prepare(request);
		java.lang.reflect.Field f = AbstractRemoteServiceServlet.class.getDeclaredField("perThreadRequest");
		f.setAccessible(true);
		ThreadLocal<HttpServletRequest> thread = new ThreadLocal<HttpServletRequest>();
		thread.set(request);
		f.set(servlet, thread);
	}

	/**
	 * Fields are found by label because the service takes descriptors and raw names, and an
	 * unknown label fails the test.
	 */
	private FieldDescr field(TableDescr table, String label) {
		for (FieldDescr field : table.getFields())
			if (field.getLabel().equals(label))
				return field;
		throw new AssertionError(label);
	}

	@Test
	public void chartsOfTheOpenSeriesByGroup() throws Exception {
		TableDescr table = servlet.getTSTable();
		assertEquals("Catches series", table.getLabel());
		// Distinct species come back as Cod, then Tuna.
		assertEquals(Arrays.asList("Cod", "Tuna"), servlet.getDistinctValuesFor(table, field(table, "species")));
		// Filtering on Cod and grouping by country: FR keeps Cod 2001 = 7 and IT keeps only Cod
		// 2001 = 3, because IT's Tuna rows are filtered out.
		GraphGroups groups = servlet.getGraphForTS(10, table.getName(), field(table, "year").getRawName(), field(table, "quantity").getRawName(),
				field(table, "country").getRawName(), field(table, "species").getRawName(), new String[] {"Cod"}, null);
		// The order of the keys is checked as well: FR comes before IT.
		assertEquals(Arrays.asList("FR", "IT"), Arrays.asList(groups.getGraphs().keySet().toArray()));
		Point<?, ?> it2001 = groups.getGraphs().get("IT").getPoints().get(0);
		assertEquals("2001", it2001.getLabel());
		assertEquals("Cod", it2001.getValues()[0].getName());
		assertEquals(3.0, it2001.getValues()[0].getValue(), 0);
		assertEquals(1, groups.getGraphs().get("IT").getPoints().size());
	}

	@Test
	public void fakeValuesArePagedFromTheOffset() {
		// Offset 50 and limit 25 give 25 nodes, elem50 through elem74, out of 1000.
		BasePagingLoadConfig config = new BasePagingLoadConfig(50, 25);
		PagingLoadResult<AtomicNode> page = servlet.getFakeValues(config);
		assertEquals(1000, page.getTotalLength());
		assertEquals(25, page.getData().size());
		assertArrayEquals(new String[] {"elem50", "elem74"}, new String[] {page.getData().get(0).getName(), page.getData().get(24).getName()});
	}
}
