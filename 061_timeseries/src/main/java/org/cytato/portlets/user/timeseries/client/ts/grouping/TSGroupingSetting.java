package org.cytato.portlets.user.timeseries.client.ts.grouping;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * This object describes how timeseries can be grouped together.
 * It describes which fields you can use to group the timeseries and how to aggregate the values which have the same group by fields.
 * 
 *
 */
public class TSGroupingSetting implements Serializable {


	private static final long serialVersionUID = 2081327271236118178L;

	/**
	 * The fields used to group the timeseries.
	 */
	protected ArrayList<GroupingField> fieldToGroup;
	
	/**
	 * Combines the values of timeseries that share the same grouping field values.
	 */
	protected TSAggregationFunction aggregationFunction;

	
	/**
	 * Leaves both fields null, so the getters return null until the other constructor is used.
	 */
	public TSGroupingSetting() {
		
	}
	
	public TSGroupingSetting(ArrayList<GroupingField> fieldToAggregate, TSAggregationFunction aggregationFunction) {
		// The list is kept as passed, not copied, so later changes by the caller show through
		// getFieldToGroup.
		this.fieldToGroup=fieldToAggregate;
		this.aggregationFunction=aggregationFunction;
	}

	/**
	 * @return the fieldToGroup
	 */
	public ArrayList<GroupingField> getFieldToGroup() {
		return fieldToGroup;
	}

	/**
	 * @return the aggregationFunction
	 */
	public TSAggregationFunction getAggregationFunction() {
		return aggregationFunction;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TSGroupingSetting [aggregationFunction=");
		builder.append(aggregationFunction);
		// The label reads fieldToAggregate, but the value printed is the grouping field list.
		builder.append(", fieldToAggregate=");
		builder.append(fieldToGroup);
		builder.append("]");
		return builder.toString();
	}
	
	
	
}
