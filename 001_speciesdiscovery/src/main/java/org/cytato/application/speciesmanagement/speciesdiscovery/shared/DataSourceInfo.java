/*
 * An id, name and description of a data source, serializable so it can travel over GWT RPC. It has
 * no setters, so values come from the constructor.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.shared;

import java.io.Serializable;

/**
 * A taxonomy data source.
 */
public class DataSourceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id, name, description;

	public DataSourceInfo() {
	}

	public DataSourceInfo(String id, String name, String description) {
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
}
