package org.cytato.portlets.user.timeseries.charts.support.types;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cytato.portlets.user.timeseries.charts.support.exceptions.InvalidParameterException;

/**
 * Named charts, one per group.
 */
public class GraphGroups implements Serializable {

	private static final long serialVersionUID = 1L;

	private LinkedHashMap<String, GraphData> graphs = new LinkedHashMap<String, GraphData>();

	public GraphGroups() {
	}

	public void addGraph(String name, GraphData graph) throws InvalidParameterException {
		if (name == null || graph == null || graphs.containsKey(name))
			throw new InvalidParameterException("a graph needs a new name and data");
		graphs.put(name, graph);
	}

	public Map<String, GraphData> getGraphs() {
		return graphs;
	}
}
