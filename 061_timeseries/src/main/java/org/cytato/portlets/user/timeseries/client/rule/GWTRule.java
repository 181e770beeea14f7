/*
 * Holds one rule as a serializable value passed between client and server over GWT RPC. The
 * constructor fixes the id, name, description, readable text and value type, and none of these has
 * a setter. The formula and range condition group are set afterwards through their setters and
 * stay null until then.
 */
package org.cytato.portlets.user.timeseries.client.rule;

import java.io.Serializable;

import org.cytato.portlets.user.timeseries.client.datagrid.model.ValueType;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.RangeConditionGroup;

/**
 * A curation rule: the value ranges a column must respect.
 */
public class GWTRule implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	protected String name;
	protected String description;
	protected String humanReadable;
	protected ValueType valueType;
	protected String formula;
	protected RangeConditionGroup rangeConditionGroup;

	/**
	 * Needed by GWT RPC to rebuild the object; it leaves every field null.
	 */
	protected GWTRule() {
	}

	public GWTRule(String id, String name, String description, String humanReadable, ValueType valueType) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.humanReadable = humanReadable;
		this.valueType = valueType;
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

	public String getHumanReadable() {
		return humanReadable;
	}

	public ValueType getValueType() {
		return valueType;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public RangeConditionGroup getRangeConditionGroup() {
		return rangeConditionGroup;
	}

	public void setRangeConditionGroup(RangeConditionGroup rangeConditionGroup) {
		this.rangeConditionGroup = rangeConditionGroup;
	}

	@Override
	public String toString() {
		// Leaves out the description, formula and range condition group.
		return "GWTRule [id=" + id + ", name=" + name + ", humanReadable=" + humanReadable + ", valueType=" + valueType + "]";
	}
}
