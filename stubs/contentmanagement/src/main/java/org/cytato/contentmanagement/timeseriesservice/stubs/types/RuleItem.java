/* Stand-in for the Time Series service's curation rule: a filter condition on the value of field "FIELD". */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

import java.io.Serializable;

public class RuleItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String description;
	private FilterCondition filter;
	private String humanReadable;
	private String id;
	private String name;
	private DataType type;

	public RuleItem(String description, FilterCondition filter, String humanReadable, String id, String name, DataType type) {
		this.description = description;
		this.filter = filter;
		this.humanReadable = humanReadable;
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public FilterCondition getFilter() {
		return filter;
	}

	public String getHumanReadable() {
		return humanReadable;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public DataType getType() {
		return type;
	}
}
