/*
 * Serializable holder that pairs the field ids to keep with a TSAggregationFunction; it only
 * stores and returns what it is given.
 */
package org.cytato.portlets.user.timeseries.client.ts.grouping;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An aggregation: the columns that stay (the others are summed up) and the function that aggregates the values.
 */
public class TSAggregationSetting implements Serializable {

	private static final long serialVersionUID = 1L;

	protected ArrayList<String> fieldsToKeep;
	protected TSAggregationFunction aggregationFunction;

	/**
	 * Empty constructor for serialization, which creates the object before filling its fields.
	 */
	protected TSAggregationSetting() {
	}

	public TSAggregationSetting(ArrayList<String> fieldsToKeep, TSAggregationFunction aggregationFunction) {
		// The list is kept as passed, so later changes the caller makes to it show here.
		this.fieldsToKeep = fieldsToKeep;
		this.aggregationFunction = aggregationFunction;
	}

	public ArrayList<String> getFieldsToKeep() {
		return fieldsToKeep;
	}

	public TSAggregationFunction getAggregationFunction() {
		return aggregationFunction;
	}

	@Override
	public String toString() {
		return "TSAggregationSetting [fieldsToKeep=" + fieldsToKeep + ", aggregationFunction=" + aggregationFunction + "]";
	}
}
