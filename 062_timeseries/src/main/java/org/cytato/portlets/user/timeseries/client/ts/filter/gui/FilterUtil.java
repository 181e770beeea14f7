/*
 * Picks the range-condition factory that matches a column's value type and wraps it, together with
 * the column's range condition group, in a MultiRangePanel. Every branch returns that same panel
 * type and differs only in the factory.
 */
package org.cytato.portlets.user.timeseries.client.ts.filter.gui;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.ui.Widget;

import org.cytato.portlets.user.timeseries.client.datagrid.model.ValueType;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.RangeConditionGroup;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.range.BooleanRangeCondictionFactory;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.range.DateRangeCondictionFactory;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.range.FloatRangeCondictionFactory;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.range.IntegerRangeCondictionFactory;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.range.StringRangeCondictionFactory;

/**
 * The Class FilterUtil.
 */
public class FilterUtil {

	public static Widget buildMultipleRangePanel(ValueType valueType,
			RangeConditionGroup conditions) {

		Log.trace("valueType: " + valueType);

		// A null valueType throws NullPointerException here, because switching on an enum calls
		// ordinal() on it.
		switch (valueType) {

			case INTEGER:

				IntegerRangeCondictionFactory factory1 = new IntegerRangeCondictionFactory();
				MultiRangePanel panel = new MultiRangePanel(factory1, conditions);
				return panel;

			case FLOAT:

				FloatRangeCondictionFactory factory2 = new FloatRangeCondictionFactory();
				MultiRangePanel panel2 = new MultiRangePanel(factory2, conditions);

				Log.trace("Returning float");
				return panel2;

			case BOOLEAN:

				BooleanRangeCondictionFactory factory3 = new BooleanRangeCondictionFactory();
				MultiRangePanel panel3 = new MultiRangePanel(factory3, conditions);
				return panel3;

			// TIME, TIMESTAMP and DATE fall through to share the date factory.
			case TIME:
			case TIMESTAMP:
			case DATE:

				DateRangeCondictionFactory factory4 = new DateRangeCondictionFactory();
				MultiRangePanel panel4 = new MultiRangePanel(factory4, conditions);
				return panel4;

			// Any other ValueType constant falls back to the string factory, so a new constant
			// gets string ranges unless a case is added for it.
			default:

				StringRangeCondictionFactory factory5 = new StringRangeCondictionFactory();
				MultiRangePanel panel5 = new MultiRangePanel(factory5, conditions);
				return panel5;
		}

	}

}
