/* Stand-in for the maker's resource descriptor: a resource of the IS, with the extra properties asked for. */
package org.cytato.resourcemanagement.support.shared.types.datamodel;

import java.util.HashMap;

import com.google.gwt.user.client.rpc.IsSerializable;

public class ResourceDescriptor implements IsSerializable {

	private String type, subType, id, name, description;
	private HashMap<String, String> properties = new HashMap<String, String>();

	public ResourceDescriptor() {
	}

	public ResourceDescriptor(String type, String subType, String id, String name, String description) {
		this.type = type;
		this.subType = subType;
		this.id = id;
		this.name = name;
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public String getSubType() {
		return subType;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public HashMap<String, String> getProperties() {
		return properties;
	}
}
