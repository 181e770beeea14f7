/* Stand-in for the maker's generic-resource model: an IS generic resource (id, name, description, body, secondary type). */
package org.cytato.application.framework.core.genericresources.model;

/**
 * Plain holder of five strings, id to secondary type; constructor and setters store values without
 * checks.
 */
public class ISGenericResource {

	private String id, name, description, body, secondaryType;

	public ISGenericResource() {
	}

	public ISGenericResource(String id, String name, String description, String body, String secondaryType) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.body = body;
		this.secondaryType = secondaryType;
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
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

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getSecondaryType() {
		return secondaryType;
	}

	public void setSecondaryType(String secondaryType) {
		this.secondaryType = secondaryType;
	}
}
