package org.cytato.portlets.user.timeseries.charts.support.types;

import java.io.Serializable;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Map;

import org.cytato.portlets.user.timeseries.charts.support.exceptions.InvalidParameterException;

/**
 * Named charts, one per group, given in the order of their names. A plain HashMap holds them: GWT RPC (JDK 17)
 * cannot read the internals of a LinkedHashMap or TreeMap.
 */
public class GraphGroups implements Serializable {

	private static final long serialVersionUID = 1L;

	private HashMap<String, GraphData> graphs = new HashMap<String, GraphData>();

	public GraphGroups() {
	}

	public void addGraph(String name, GraphData graph) throws InvalidParameterException {
		if (name == null || graph == null || graphs.containsKey(name))
			throw new InvalidParameterException("a graph needs a new name and data");
		graphs.put(name, graph);
	}

	public Map<String, GraphData> getGraphs() {
		return new TreeMap<String, GraphData>(graphs);
	}
}
