/*
 * Translates aggregation functions between the service stub type and the client enum in both
 * directions, and turns client grouping fields into service group elements. A function with no
 * mapping in either direction is logged as an error and falls back to SUM.
 */
package org.cytato.portlets.user.codelistmanagement.server.timeseries.grouping;

import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cytato.contentmanagement.timeseriesservice.stubs.AggregationFunction;
import org.cytato.contentmanagement.timeseriesservice.stubs.GroupElement;
import org.cytato.portlets.user.codelistmanagement.client.ts.grouping.GroupingField;
import org.cytato.portlets.user.codelistmanagement.client.ts.grouping.TSAggregationFunction;

public class GroupingUtil
{
	static Logger logger = Logger.getLogger(GroupingUtil.class);
	static
	{
		logger.setLevel(Level.ALL);
	}
	
	
	
	public static TSAggregationFunction convertToTSAggregationFunction(AggregationFunction aggregationFunction)
	{
		// The input is compared with equals, so a null argument throws NullPointerException
		// instead of reaching the SUM fallback.
		if(aggregationFunction.equals(AggregationFunction.AVG))
			return TSAggregationFunction.AVG;
		else if(aggregationFunction.equals(AggregationFunction.MIN))
			return TSAggregationFunction.MIN;
		else if(aggregationFunction.equals(AggregationFunction.MAX))
			return TSAggregationFunction.MAX;
		else if(aggregationFunction.equals(AggregationFunction.SUM))
			return TSAggregationFunction.SUM;
		else
		{
			logger.error("Service aggregate function unknow "+aggregationFunction.getValue());
			return TSAggregationFunction.SUM;
		}
	}
	
	
	
	public static AggregationFunction convertToAggregationFunction(TSAggregationFunction aggregationFunction)
	{
		switch(aggregationFunction)
		{
			case AVG:
				return AggregationFunction.AVG;
			case MAX:
				return AggregationFunction.MAX;
			case MIN:
				return AggregationFunction.MIN;
			case SUM:
				return AggregationFunction.SUM;
			// Reached only for client values not listed above; after logging, control falls
			// through to the SUM return.
			default:
				logger.error("no mapping found for ts aggregation function "+aggregationFunction);
		}
		return AggregationFunction.SUM;
	}



	public static GroupElement[] convertToGroupElementArray(List<GroupingField> groupingFields)
	{
		// The array has one slot per field, in list order; an empty list gives an empty array.
		GroupElement[] elements = new GroupElement[groupingFields.size()];
		for(int i=0;i<elements.length;i++)
			elements[i] = convertToGroupElement(groupingFields.get(i));
		return elements;
	}
	


	public static GroupElement convertToGroupElement(GroupingField groupingField)
	{
		// The key id is lowercased before it is sent, so a key id of "ABC" becomes "abc"; a null
		// key id throws NullPointerException.
		return new GroupElement(groupingField.getFieldId(), groupingField.getFamilyKeyId(),groupingField.getKeyId().toLowerCase()); 
	}


}
