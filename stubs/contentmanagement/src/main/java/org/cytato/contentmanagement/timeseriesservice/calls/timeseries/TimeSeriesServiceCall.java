/*
 * Stand-in for the Time Series service's client of one time series: it pages and describes its rows, runs the
 * filter, union, grouping and aggregation operations on them (each can be discarded), records the plain VTI and
 * denormalization operations as new columns, keeps the history, saves, publishes, exports and computes chart data.
 */
package org.cytato.contentmanagement.timeseriesservice.calls.timeseries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.contentmanagement.timeseriesservice.calls.curation.CurationServiceCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.AggregationFunction;
import org.cytato.contentmanagement.timeseriesservice.stubs.CurrentState;
import org.cytato.contentmanagement.timeseriesservice.stubs.GroupElement;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.ColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.CompatibleColumnsMapping;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.CurationHistoryItem;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.CurationHistoryOps;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.DataType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.EntryType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.FieldMapping;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.FilterCondition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Limit;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.OperationType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Order;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.ParentType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.PublishingLevel;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Status;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.TimeseriesHistory;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.TimeseriesHistoryItem;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.TsHistoryOps;

import stubs.timeseries.Store;
import stubs.timeseries.TSTable;
import stubs.timeseries.Table;

public class TimeSeriesServiceCall {

	protected final String user, id;

	public TimeSeriesServiceCall(String user, EndpointReferenceType endpoint, CYTATOScope scope, CYTATOSecurityManager securityManager) {
		this.user = user;
		this.id = endpoint.getAddress().toString().substring(TimeSeriesFactoryCall.ADDRESS.length());
	}

	protected TSTable t() throws Exception {
		return (TSTable) Store.get(id);
	}

	public Status getCreationStatus() throws Exception {
		return t().status;
	}

	public CurrentState getCurrentState() throws Exception {
		t();
		return CurrentState.Closed;
	}

	public String getAllDataAsJSon(Limit limit, Order order) throws Exception {
		TSTable t = t();
		return Store.json(t, t.rows, limit, order);
	}

	public ColumnDefinition[] getColumnsDefinition() throws Exception {
		TSTable t = t();
		ColumnDefinition[] d = new ColumnDefinition[t.columns.size()];
		for (int i = 0; i < d.length; i++)
			d[i] = CurationServiceCall.definition(t, t.columns.get(i).getId());
		return d;
	}

	/** The history: the operations on the series, and the curation it came from. */
	public TimeseriesHistory getHistory() throws Exception {
		TSTable t = t();
		boolean alive;
		try {
			Store.get(t.sourceId);
			alive = true;
		} catch (Exception e) {
			alive = false;
		}
		TimeseriesHistoryItem item = new TimeseriesHistoryItem(t.ops.toArray(new TsHistoryOps[t.ops.size()]), t.created, t.owner, t.sourceId, t.source, ParentType.CUR, alive);
		CurationHistoryOps[] cops = new CurationHistoryOps[t.curationOps.size()];
		for (int i = 0; i < cops.length; i++) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(Long.parseLong(t.curationOps.get(i)[0]));
			cops[i] = new CurationHistoryOps(c, t.curationOps.get(i)[1], t.curationOps.get(i)[2]);
		}
		return new TimeseriesHistory(new TimeseriesHistoryItem[] {item}, new CurationHistoryItem(cops, t.created, t.owner, t.sourceId, t.source, alive));
	}

	public void applyFilter(FilterCondition condition, String description) throws Exception {
		TSTable t = t();
		t.snapshot();
		List<Table.Row> kept = new ArrayList<Table.Row>();
		for (Table.Row row : t.rows)
			if (t.matches(condition, row))
				kept.add(row);
		t.rows = kept;
		done(t, OperationType.Filter, description);
	}

	/** For each column, the columns of another series with the same role, type and code list. */
	public CompatibleColumnsMapping[] getCompatibleColumns(String otherId) throws Exception {
		TSTable t = t(), o = (TSTable) Store.get(otherId);
		CompatibleColumnsMapping[] m = new CompatibleColumnsMapping[t.columns.size()];
		for (int i = 0; i < m.length; i++) {
			CodelistColumnDefinition c = t.columns.get(i);
			List<ColumnDefinition> fits = new ArrayList<ColumnDefinition>();
			for (CodelistColumnDefinition d : o.columns)
				if (t.entry(c.getId()) == o.entry(d.getId()) && c.getDataType() == d.getDataType() && String.valueOf(c.getRelatedCodelistId()).equals(String.valueOf(d.getRelatedCodelistId())))
					fits.add(CurationServiceCall.definition(o, d.getId()));
			m[i] = new CompatibleColumnsMapping(CurationServiceCall.definition(t, c.getId()), fits.toArray(new ColumnDefinition[fits.size()]));
		}
		return m;
	}

	/** Adds the rows of another series, each column taking the other's mapped column (empty when unmapped). */
	public void union(String otherId, FieldMapping[] mappings) throws Exception {
		TSTable t = t(), o = (TSTable) Store.get(otherId);
		t.snapshot();
		int next = 0;
		for (Table.Row row : t.rows)
			next = Math.max(next, row.id);
		for (Table.Row row : o.rows) {
			String[] v = new String[t.columns.size()];
			Arrays.fill(v, "");
			for (FieldMapping m : mappings) {
				v[t.column(m.getFirstFieldId())] = row.values[o.column(m.getSecondFieldId())];
				if (m.getLabel() != null)
					t.columnDefinition(m.getFirstFieldId()).setLabel(m.getLabel());
			}
			t.rows.add(new Table.Row(++next, v));
		}
		done(t, OperationType.Union, "Union with " + o.name);
	}

	/** Groups the rows on the given fields (a dimension may be grouped on another key of its code list), aggregating the values. */
	public void group(GroupElement[] elements, AggregationFunction function) throws Exception {
		TSTable t = t();
		String[] fields = new String[elements.length];
		List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
		for (int i = 0; i < elements.length; i++) {
			fields[i] = elements[i].getFieldId();
			maps.add(keyMap(t, elements[i]));
		}
		regroup(t, fields, maps, function, OperationType.Grouping);
	}

	/** Keeps the given fields and the values, aggregating the rows that agree on the kept fields. */
	public void aggregate(String[] fieldsToKeep, AggregationFunction function) throws Exception {
		List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
		for (int i = 0; i < fieldsToKeep.length; i++)
			maps.add(null);
		regroup(t(), fieldsToKeep, maps, function, OperationType.Aggregation);
	}

	private static Map<String, String> keyMap(TSTable t, GroupElement e) throws Exception {
		String codeList = t.columnDefinition(e.getFieldId()).getRelatedCodelistId();
		if (codeList == null || e.getKeyId() == null)
			return null;
		Table cl = Store.get(codeList);
		int from = cl.column(t.key.get(e.getFieldId())), to = -1;
		for (int i = 0; i < cl.columns.size(); i++)
			if (cl.columns.get(i).getId().equalsIgnoreCase(e.getKeyId()))
				to = i;
		if (to < 0)
			return null;
		Map<String, String> m = new java.util.HashMap<String, String>();
		for (Table.Row row : cl.rows)
			m.put(row.values[from], row.values[to]);
		return m;
	}

	private void regroup(TSTable t, String[] fields, List<Map<String, String>> maps, AggregationFunction function, OperationType type) throws Exception {
		t.snapshot();
		List<Integer> values = new ArrayList<Integer>();
		for (int i = 0; i < t.columns.size(); i++)
			if (t.entry(t.columns.get(i).getId()) == EntryType.Value)
				values.add(i);
		int[] keys = new int[fields.length];
		for (int i = 0; i < fields.length; i++)
			keys[i] = t.column(fields[i]);
		Map<List<String>, List<double[]>> groups = new LinkedHashMap<List<String>, List<double[]>>();
		for (Table.Row row : t.rows) {
			List<String> k = new ArrayList<String>();
			for (int i = 0; i < keys.length; i++) {
				String v = row.values[keys[i]];
				k.add(maps.get(i) != null && maps.get(i).containsKey(v) ? maps.get(i).get(v) : v);
			}
			List<double[]> g = groups.get(k);
			if (g == null)
				groups.put(k, g = new ArrayList<double[]>());
			double[] v = new double[values.size()];
			for (int i = 0; i < v.length; i++)
				v[i] = number(row.values[values.get(i)]);
			g.add(v);
		}
		List<CodelistColumnDefinition> columns = new ArrayList<CodelistColumnDefinition>();
		for (int k : keys)
			columns.add(t.columns.get(k));
		for (int v : values) {
			columns.add(t.columns.get(v));
			t.columns.get(v).setDataType(DataType.Float);
		}
		List<Table.Row> rows = new ArrayList<Table.Row>();
		for (Map.Entry<List<String>, List<double[]>> g : groups.entrySet()) {
			String[] v = new String[columns.size()];
			for (int i = 0; i < keys.length; i++)
				v[i] = g.getKey().get(i);
			for (int i = 0; i < values.size(); i++)
				v[keys.length + i] = String.valueOf(aggregate(g.getValue(), i, function));
			rows.add(new Table.Row(rows.size() + 1, v));
		}
		t.columns = columns;
		t.rows = rows;
		done(t, type, type + " on " + Arrays.toString(fields) + " with " + function);
	}

	private static double aggregate(List<double[]> values, int i, AggregationFunction function) {
		double r = function == AggregationFunction.MIN ? Double.MAX_VALUE : function == AggregationFunction.MAX ? -Double.MAX_VALUE : 0;
		for (double[] v : values)
			r = function == AggregationFunction.MIN ? Math.min(r, v[i]) : function == AggregationFunction.MAX ? Math.max(r, v[i]) : r + v[i];
		return function == AggregationFunction.AVG ? r / values.size() : r;
	}

	private static double number(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** A plain operation: recorded in the history, with a new column of that name whose values come from a source column. */
	public void addColumnOperation(OperationType type, String description, String columnName, String sourceColumnId) throws Exception {
		TSTable t = t();
		t.snapshot();
		List<String> values = new ArrayList<String>();
		int c = sourceColumnId == null ? -1 : t.column(sourceColumnId);
		for (Table.Row row : t.rows)
			values.add(c < 0 ? "" : row.values[c]);
		t.addColumn(columnName, EntryType.Attribute, DataType.Text, values);
		done(t, type, description);
	}

	public void discardCurrentOperation() throws Exception {
		TSTable t = t();
		if (t.undo.isEmpty())
			throw new Exception("No operation to discard");
		t.restore();
		Store.save();
	}

	public void discardAllOperations() throws Exception {
		TSTable t = t();
		while (!t.undo.isEmpty())
			t.restore();
		Store.save();
	}

	/** Saves the series as it is now as a new series of the user; gives its id. */
	public String saveAs(String title, String description, String rights) throws Exception {
		TSTable s = TSTable.copyOf(t(), TSTable.TIME_SERIES, user);
		s.name = title;
		s.description = description;
		s.rights = rights;
		s.sourceId = t().sourceId;
		s.source = t().source;
		Store.save();
		return s.id;
	}

	public void publish(PublishingLevel level) throws Exception {
		TSTable t = t();
		t.published = level.getValue();
		Store.save();
	}

	public String exportAsCsv(boolean putHeader, String delimiter, String charset, boolean[] columns) throws Exception {
		return Store.export(t(), putHeader, delimiter, charset, columns);
	}

	/** The distinct values of a column. */
	public String[] getDistinctValues(String field, Limit[] limits) throws Exception {
		TSTable t = t();
		int c = t.column(field);
		TreeSet<String> values = new TreeSet<String>();
		for (Table.Row row : t.rows)
			values.add(row.values[c]);
		return values.toArray(new String[values.size()]);
	}

	/**
	 * The chart data, as the XStream XML of the charts' GraphGroups: one graph per value of the group column (at most
	 * maxDimension, only the areas asked when any), one point per x value, one value per species (only those asked
	 * when any): the sum of the y column.
	 */
	public String getChartData(int maxDimension, String xDimension, String yDimension, String groupDimension, String speciesColumn, String[] filters, String[] areas) throws Exception {
		TSTable t = t();
		int x = t.column(xDimension), y = t.column(yDimension);
		int g = groupDimension == null ? -1 : t.column(groupDimension), s = speciesColumn == null ? -1 : t.column(speciesColumn);
		List<String> areaList = areas == null ? Collections.<String> emptyList() : Arrays.asList(areas);
		List<String> filterList = filters == null ? Collections.<String> emptyList() : Arrays.asList(filters);
		Map<String, TreeMap<String, Map<String, Double>>> graphs = new LinkedHashMap<String, TreeMap<String, Map<String, Double>>>();
		for (Table.Row row : t.rows) {
			String group = g < 0 ? "All" : row.values[g], species = s < 0 ? t.columns.get(y).getLabel() : row.values[s];
			if (!areaList.isEmpty() && !areaList.contains(group) || !filterList.isEmpty() && !filterList.contains(species))
				continue;
			if (!graphs.containsKey(group)) {
				if (graphs.size() >= maxDimension)
					continue;
				graphs.put(group, new TreeMap<String, Map<String, Double>>(new java.util.Comparator<String>() {
					public int compare(String a, String b) {
						return Store.compareValuesOf(a, b);
					}
				}));
			}
			Map<String, Double> point = graphs.get(group).get(row.values[x]);
			if (point == null)
				graphs.get(group).put(row.values[x], point = new LinkedHashMap<String, Double>());
			Double sum = point.get(species);
			point.put(species, (sum == null ? 0 : sum) + number(row.values[y]));
		}
		String p = "org.cytato.portlets.user.timeseries.charts.support.types.";
		StringBuilder xml = new StringBuilder("<" + p + "GraphGroups><graphs>");
		for (Map.Entry<String, TreeMap<String, Map<String, Double>>> graph : graphs.entrySet()) {
			xml.append("<entry><string>").append(esc(graph.getKey())).append("</string><" + p + "GraphData><points>");
			int i = 0;
			for (Map.Entry<String, Map<String, Double>> point : graph.getValue().entrySet()) {
				double px;
				try {
					px = Double.parseDouble(point.getKey().trim());
				} catch (RuntimeException e) {
					px = i;
				}
				i++;
				xml.append("<" + p + "Point><label>").append(esc(point.getKey())).append("</label><x class=\"double\">").append(px).append("</x><values>");
				for (Map.Entry<String, Double> v : point.getValue().entrySet())
					xml.append("<" + p + "ValueEntry><name>").append(esc(v.getKey())).append("</name><value>").append(v.getValue()).append("</value></" + p + "ValueEntry>");
				xml.append("</values></" + p + "Point>");
			}
			xml.append("</points><continuous>true</continuous></" + p + "GraphData></entry>");
		}
		return xml.append("</graphs></" + p + "GraphGroups>").toString();
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void done(TSTable t, OperationType type, String description) {
		t.record(type, description);
		Store.save();
	}
}
