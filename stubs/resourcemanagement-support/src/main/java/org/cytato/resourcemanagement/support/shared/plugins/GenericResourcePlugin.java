/* Stand-in for the maker's generic-resource plugin description: a plugin named in the IS, and the subtype it makes. */
package org.cytato.resourcemanagement.support.shared.plugins;

import com.google.gwt.user.client.rpc.IsSerializable;

public class GenericResourcePlugin implements IsSerializable {

	private String name, description, type;

	public GenericResourcePlugin() {
	}

	public GenericResourcePlugin(String name, String description, String type) {
		this.name = name;
		this.description = description;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getType() {
		return type;
	}
}
