/* Stand-in for the occurrence service's capability: an algorithm and its parameters. */
package org.cytato.data.harmonization.occurrence.impl.model.statistical;

import java.util.ArrayList;
import java.util.List;

public class StatisticalFeature {

	private final StatisticalComputation computation;
	private final List<AlgorithmParameter> parameters = new ArrayList<AlgorithmParameter>();

	public StatisticalFeature(StatisticalComputation computation) {
		this.computation = computation;
	}

	public StatisticalComputation getComputation() {
		return computation;
	}

	public List<AlgorithmParameter> getParameters() {
		return parameters;
	}
}
