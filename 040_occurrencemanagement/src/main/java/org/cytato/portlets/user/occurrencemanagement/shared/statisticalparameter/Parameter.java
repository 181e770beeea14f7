/*
 * Base of every operator parameter. It keeps the name, description and typology, and each subclass
 * stores its own value string behind getValue and setValue. Subclasses pass their fixed typology
 * to the three-argument constructor. The no-argument constructor is for serialization and leaves
 * the typology null.
 */
package org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A parameter of an operator; its value is the text the user gives it.
 */
public abstract class Parameter implements IsSerializable {

	protected String name;
	protected String description;
	protected ParameterTypology typology;

	public Parameter() {
	}

	public Parameter(String name, ParameterTypology typology, String description) {
		this.name = name;
		this.typology = typology;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public ParameterTypology getTypology() {
		return typology;
	}

	public abstract String getValue();

	public abstract void setValue(String value);
}
