/*
 * Logs a filter condition tree at trace level, walking it depth first. A condition node prints its
 * left side, then its operator, then its right side. A filter node prints either its complex leaf
 * or its simple leaf. Each level adds one tab to the indent string passed down, so the log shows
 * the tree's shape.
 */
package org.cytato.portlets.user.codelistmanagement.server.timeseries.filter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.ComplexCondition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.ComplexFilter;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Filter;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.FilterCondition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Operator;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.SimpleFilter;

/**
 * Util for debugging FilterCondition
 */
public class FilterUtil 
{
	static Logger logger = Logger.getLogger(FilterUtil.class);
	static
	{
		// Setting level ALL on this logger makes the trace lines appear whatever the configured
		// log4j level is.
		logger.setLevel(Level.ALL);
	}

	public static void printFilterCondition(FilterCondition filterCondition, String tabs)
	{
		// The condition is checked before the filter, so if both are set only the condition is
		// printed; if neither is set, only a warning is logged.
		if(filterCondition.getCondition()!=null)
			printComplexCondition(filterCondition.getCondition(), tabs);
		else if(filterCondition.getFilter()!=null)
			printFilter(filterCondition.getFilter(), tabs);
		else
			logger.warn("No subtype FilterCondition setted.");
	}

	public static void printComplexCondition(ComplexCondition complexCondition, String tabs)
	{
		logger.trace(tabs+ "-complex-");
		printFilterCondition(complexCondition.getLeftCondition(), tabs+"\t");
		logger.trace(tabs+complexCondition.getOperator());
		printFilterCondition(complexCondition.getRightCondition(), tabs+"\t");
	}

	public static void printFilter(Filter filter, String tabs)
	{
		logger.trace(tabs + "-filter-");
		// Leaves are indented one tab deeper than their "-filter-" header.
		tabs = tabs+"\t";
		if(filter.getComplexFilter()!=null)
			printComplexFilter(filter.getComplexFilter(), tabs);
		else if(filter.getSimpleFilter()!=null)
			printSimpleFilter(filter.getSimpleFilter(), tabs);
		else
			logger.warn("No subtype filter setted.");
	}

	public static void printComplexFilter(ComplexFilter complexFilter, String tabs)
	{
		StringBuilder sb = new StringBuilder();
		// Every id is followed by ", ", so ids a and b print as [a, b, ].
		for(String id:complexFilter.getDimensionIdsvalueArray())
		{
			sb.append(id);
			sb.append(", ");
		}
		logger.trace(tabs+"-ComplexFilter ("+complexFilter.getFieldId()+")["+sb.toString()+"]");
	}

	public static void printSimpleFilter(SimpleFilter simpleFilter, String tabs)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(simpleFilter.getOperator());
		sb.append(" ");
		sb.append(simpleFilter.getValue());
		logger.trace(tabs+"-SimpleFilter ("+simpleFilter.getFieldId()+") "+sb.toString());
	}

	public static String convertToString(Operator operator) 
	{
		// Returns the value of the first operator kind that is set, checking text, then number,
		// then date, or null when none is set.
		if(operator.getTextOperator()!=null)
			return operator.getTextOperator().getValue();
		else if(operator.getNumberOperator()!=null)
			return operator.getNumberOperator().getValue();
		else if(operator.getDateOperator()!=null)
			return operator.getDateOperator().getValue();
		return null;
	}
}
