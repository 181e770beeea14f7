/* Stand-in for the occurrence service's resource: a stored occurrence set and the operation that made it. */
package org.cytato.data.harmonization.occurrence.impl.model;

import org.cytato.data.harmonization.occurrence.impl.model.types.ResourceType;

/**
 * Holds values as given; for an import the operation id equals the resource id.
 */
public class Resource {

	private final String id, name, resourceDescription;
	private final ResourceType type;
	private final Operation operation;

	public Resource(String id, String name, String resourceDescription, ResourceType type, Operation operation) {
		this.id = id;
		this.name = name;
		this.resourceDescription = resourceDescription;
		this.type = type;
		this.operation = operation;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getResourceDescription() {
		return resourceDescription;
	}

	public ResourceType getType() {
		return type;
	}

	public Operation getOperation() {
		return operation;
	}
}
