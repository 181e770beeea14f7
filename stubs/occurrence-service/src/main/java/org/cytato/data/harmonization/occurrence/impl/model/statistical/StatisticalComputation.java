/* Stand-in for the occurrence service's algorithm reference (name, description, category). */
package org.cytato.data.harmonization.occurrence.impl.model.statistical;

/**
 * Takes description before category; algorithms.txt lists category first.
 */
public class StatisticalComputation {

	private final String algorithm, description, category;

	public StatisticalComputation(String algorithm, String description, String category) {
		this.algorithm = algorithm;
		this.description = description;
		this.category = category;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public String getDescription() {
		return description;
	}

	public String getCategory() {
		return category;
	}
}
