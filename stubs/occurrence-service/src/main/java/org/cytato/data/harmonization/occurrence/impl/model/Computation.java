/* Stand-in for the occurrence service's computation record: a statistical operation with its parameters. */
package org.cytato.data.harmonization.occurrence.impl.model;

import java.util.Calendar;
import java.util.Map;

import org.cytato.data.harmonization.occurrence.impl.model.types.OperationType;
import org.cytato.data.harmonization.occurrence.impl.model.types.Status;

/**
 * The type is fixed to COMPUTATION; the parameter map is kept as given, not copied.
 */
public class Computation extends Operation {

	private final String title, algorithm, operationDescription, category;
	private final Map<String, String> parameters;

	public Computation(String id, Status status, Calendar submission, Calendar completion, String title, String algorithm,
			String operationDescription, String category, Map<String, String> parameters) {
		super(id, OperationType.COMPUTATION, status, submission, completion);
		this.title = title;
		this.algorithm = algorithm;
		this.operationDescription = operationDescription;
		this.category = category;
		this.parameters = parameters;
	}

	public String getTitle() {
		return title;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public String getOperationDescription() {
		return operationDescription;
	}

	public String getCategory() {
		return category;
	}

	public Map<String, String> getParameters() {
		return parameters;
	}
}
