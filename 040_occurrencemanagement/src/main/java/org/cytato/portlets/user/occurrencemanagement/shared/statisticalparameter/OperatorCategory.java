/*
 * Groups operators under an id, a name and a description. toString returns only the id, and the
 * operators panel also shows the id in its category column.
 */
package org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter;

import com.google.gwt.user.client.rpc.IsSerializable;

public class OperatorCategory implements IsSerializable {

	private String id;
	private String name;
	private String description;

	public OperatorCategory() {
	}

	public OperatorCategory(String id, String name, String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return id;
	}
}
