/*
 * Serializable value pairing the fields chosen for grouping with the aggregation function to
 * apply; it is filled only through the full constructor and then read through getters and
 * toString.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.grouping;

import java.io.Serializable;
import java.util.ArrayList;

public class TSGroupingSetting implements Serializable {

	private static final long serialVersionUID = 2081327271236118178L;

	protected ArrayList<GroupingField> fieldToGroup;

	protected TSAggregationFunction aggregationFunction;

	/**
	 * Leaves both fields null, and no setter exists to fill them later.
	 */
	public  TSGroupingSetting(){};
	/**
	 * @param fieldToAggregate
	 * @param aggregationFunction
	 */
	public TSGroupingSetting(ArrayList<GroupingField> fieldToAggregate,
			TSAggregationFunction aggregationFunction) {
		// Stores the caller's list itself, so later changes the caller makes to it show through
		// getFieldToGroup.
		this.fieldToGroup = fieldToAggregate;
		this.aggregationFunction = aggregationFunction;
	}

	public ArrayList<GroupingField> getFieldToGroup() {
		return fieldToGroup;
	}

	public TSAggregationFunction getAggregationFunction() {
		return aggregationFunction;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TSGroupingSetting [aggregationFunction=");
		builder.append(aggregationFunction);
		builder.append(", fieldToAggregate=");
		builder.append(fieldToGroup);
		builder.append("]");
		return builder.toString();
	}

}
