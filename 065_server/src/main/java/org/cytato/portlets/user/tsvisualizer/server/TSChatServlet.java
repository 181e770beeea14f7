/*
 * Serves the time-series visualizer's GWT remote calls on the server side. Each real call takes
 * the HTTP session of the current request and hands it, with the call's arguments, to the shared
 * TSManager singleton. Chart data comes back as XML, which an XStream instance limited to a small
 * set of allowed types turns into GraphGroups. A paging call and a private chart builder produce
 * generated sample data instead of using TSManager.
 */
package org.cytato.portlets.user.tsvisualizer.server;

import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.portlets.user.timeseries.charts.support.exceptions.InvalidParameterException;
import org.cytato.portlets.user.timeseries.charts.support.tablemodel.FieldDescr;
import org.cytato.portlets.user.timeseries.charts.support.tablemodel.TableDescr;
import org.cytato.portlets.user.timeseries.charts.support.types.GraphData;
import org.cytato.portlets.user.timeseries.charts.support.types.GraphGroups;
import org.cytato.portlets.user.timeseries.charts.support.types.Point;
import org.cytato.portlets.user.timeseries.charts.support.types.ValueEntry;
import org.cytato.portlets.user.tsvisualizer.client.remote.ServiceI;
import org.cytato.portlets.user.tsvisualizer.server.services.TSManager;
import org.cytato.portlets.user.tsvisualizer.shared.model.AtomicNode;

public class TSChatServlet extends RemoteServiceServlet implements ServiceI {

	private static final long serialVersionUID = 3750234184153771976L;
	private static CYTATOLog _log = new CYTATOLog(TSChatServlet.class);

	/**
	 * Builds groupNum groups named "Group #0", "Group #1" and so on, each holding 25 points for
	 * the years 2005 to 2029 with three series of random values; for groupNum 2 that gives 50
	 * points in two groups, and zero or a negative count gives an empty GraphGroups.
	 */
	private GraphGroups createDummyCharts(int groupNum) {

		GraphGroups retval = new GraphGroups();

		for (int g = 0; g < groupNum; g++) {

			List<Point<? extends Number, ? extends Number>> points = new Vector<Point<? extends Number, ? extends Number>>();
			for (int i = 2005; i < 2030; i++) {
				// A point whose construction throws is printed and not added, so a group can hold
				// fewer than 25 points.
				try {
					points.add(new Point(String.valueOf(i), new Double(i),
							new ValueEntry[] {
									new ValueEntry("Salmons, trouts, smelts",
											Double.valueOf(Math.random() * 2024)),
									new ValueEntry("Trupians",
											Double.valueOf(Math.random() * 1024)),
									new ValueEntry(
											"Tilapias and other cichlids",
											Double.valueOf(Math.random() * 2000)) }));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				// A group whose GraphData is rejected with InvalidParameterException is printed
				// and left out of the result.
				retval.addGraph("Group #" + g, new GraphData(points, true));
			} catch (InvalidParameterException e) {
				e.printStackTrace();
			}
		}

		return retval;
	}

	@Override
	public GraphGroups getGraphForTS(int maxDimension, String table, String xDimension,
			String yDimension, String groupDimension,
			String speciesColumn, String[] filters, String[] areas)
			throws Exception {

		_log.info("getGraphForTS called for table: " + table);

		GraphGroups groups = null;

		_log.info("Configuration.PORTAL");
		// A new XStream is made per call, so the permissions set below apply only to this
		// request's parsing.
		XStream xStream = new XStream(new DomDriver());
		restrictGraphTypes(xStream);

		_log.info("BEFORE TSManager.getInstance().getGraphForTS");

		String xmlRetVal = TSManager.getInstance().getGraphForTS(
				getThreadLocalRequest().getSession(), maxDimension, table, xDimension,
				yDimension, groupDimension, speciesColumn, filters, areas);

		_log.info("AFTER TSManager.getInstance().getGraphForTS");
		_log.info(xmlRetVal);
		// The cast throws ClassCastException if the XML's root object is not a GraphGroups;
		// failures inside TSManager arrive as a RuntimeException naming the table.
		groups = (GraphGroups) xStream.fromXML(xmlRetVal);

		return groups;
	}

	/**
	 * Clearing all permissions first makes XStream reject every class named in the XML except the
	 * ones allowed afterwards: nulls, primitives, arrays, String, subtypes of Number, Collection
	 * and Map, and classes in the chart support types package or its subpackages (the double star
	 * covers subpackages).
	 */
	private static void restrictGraphTypes(XStream xStream) {
		xStream.addPermission(NoTypePermission.NONE);
		xStream.addPermission(NullPermission.NULL);
		xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xStream.addPermission(ArrayTypePermission.ARRAYS);
		xStream.allowTypes(new Class[] { String.class });
		xStream.allowTypeHierarchy(Number.class);
		xStream.allowTypeHierarchy(Collection.class);
		xStream.allowTypeHierarchy(Map.class);
		xStream.allowTypesByWildcard(new String[] {
				"org.cytato.portlets.user.timeseries.charts.support.types.**" });
	}

	@Override
	public TableDescr getTSTable() {

		// Returns whatever table description was stored on the session, or null if none is there.
		return TSManager.getInstance().getTSTable(
				getThreadLocalRequest().getSession());
	}

	@Override
	public List<String> getDistinctValuesFor(TableDescr table, FieldDescr field) throws Exception {
		return TSManager.getInstance().getDistinctValuesFor(
				getThreadLocalRequest().getSession(), table, field);
	}

	@Override
	public PagingLoadResult<AtomicNode> getFakeValues(PagingLoadConfig conf) {

		List<AtomicNode> retval = new Vector<AtomicNode>();

		// Produces one node per index from offset up to offset plus limit; for offset 20 and limit
		// 10 that is elem20 to elem29, and a limit of zero gives an empty page.
		for (int i = conf.getOffset(); i < conf.getOffset() + conf.getLimit(); i++) {
			try {
				retval.add(new AtomicNode("elem" + i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The total count is fixed at 1000 whatever page is asked for.
		return new BasePagingLoadResult<AtomicNode>(retval,
				conf.getOffset(), 1000);
	}

}
