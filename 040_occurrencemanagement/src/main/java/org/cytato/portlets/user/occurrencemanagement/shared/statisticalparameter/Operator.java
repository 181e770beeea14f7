/*
 * Describes one operator sent over GWT RPC: an id, a display name, a description, a category and
 * an ordered list of parameters. Callers fill in each parameter's value and pass the operator back
 * to start a computation. toString reports the id and the number of parameters.
 */
package org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * A statistical algorithm and its parameters.
 */
public class Operator implements IsSerializable {

	private String id;
	private String name;
	private String description;
	private OperatorCategory category;
	/**
	 * Starts as an empty list, so a new operator has zero parameters; setOperatorParameters
	 * replaces the list object itself.
	 */
	private List<Parameter> operatorParameters = new ArrayList<Parameter>();

	public Operator() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public OperatorCategory getCategory() {
		return category;
	}

	public void setCategory(OperatorCategory category) {
		this.category = category;
	}

	public List<Parameter> getOperatorParameters() {
		return operatorParameters;
	}

	public void setOperatorParameters(List<Parameter> operatorParameters) {
		this.operatorParameters = operatorParameters;
	}

	@Override
	public String toString() {
		return id + " " + operatorParameters.size() + " parameters";
	}
}
