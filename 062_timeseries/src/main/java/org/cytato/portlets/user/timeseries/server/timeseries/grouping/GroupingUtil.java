/*
 * Converts aggregation functions between the service stub type and the client enum in both
 * directions, and turns client grouping fields into service group elements in list order. A
 * function with no mapping is logged as an error and mapped to SUM instead of raising an
 * exception, so both converters always return a value.
 */
package org.cytato.portlets.user.timeseries.server.timeseries.grouping;

import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cytato.contentmanagement.timeseriesservice.stubs.AggregationFunction;
import org.cytato.contentmanagement.timeseriesservice.stubs.GroupElement;
import org.cytato.portlets.user.timeseries.client.ts.grouping.GroupingField;
import org.cytato.portlets.user.timeseries.client.ts.grouping.TSAggregationFunction;

public class GroupingUtil {
	
	static Logger logger = Logger.getLogger(GroupingUtil.class);
	
	static
	{
		// Sets this logger to record every level regardless of the level it would inherit, so the
		// error lines below are not dropped by the logger itself.
		logger.setLevel(Level.ALL);		
	}

	public static TSAggregationFunction convertToTSAggregationFunction(
			AggregationFunction aggregationFunction) {
		
		// Tests the four stub constants one after another with equals; any other value falls
		// through to the last branch.
		if(aggregationFunction.equals(AggregationFunction.AVG))
			return TSAggregationFunction.AVG;
		else
			if(aggregationFunction.equals(AggregationFunction.MIN))
				return TSAggregationFunction.MIN;
			else
				if(aggregationFunction.equals(AggregationFunction.MAX))
					return TSAggregationFunction.MAX;
				else
					if(aggregationFunction.equals(AggregationFunction.SUM))
						return TSAggregationFunction.SUM;
					else
					{
						logger.error("Service aggregate function unknow "+aggregationFunction.getValue());
						// Fallback for an unrecognised service function: the value is reported and
						// SUM is returned.
						return TSAggregationFunction.SUM;
					}
		
	}
	
	public static AggregationFunction convertToAggregationFunction(
			TSAggregationFunction aggregationFunction) {
		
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
			// Reached only by a client constant other than the four listed cases; it is reported
			// and SUM is returned.
			default:
				logger.error("no mapping found for ts aggregation function "+aggregationFunction);
				return AggregationFunction.SUM;		
		}		
	}

	public static GroupElement[] convertToGroupElementArray(
			List<GroupingField> groupingFields) {
		
		// Sized to the list, so an empty list gives an empty array; element i is always converted
		// from field i.
		GroupElement[] groupElements = new GroupElement[groupingFields.size()];
		
		for(int i=0; i<groupElements.length; i++)
			groupElements[i]=convertToGroupElement(groupingFields.get(i));
		
		return groupElements;
	}
	
	public static GroupElement convertToGroupElement(
			GroupingField groupingField) {
		// The key id is lowercased, so 'Species' is sent as 'species'; getKeyId must return a
		// non-null value because toLowerCase is called on it.
		return new GroupElement(groupingField.getFieldId(), groupingField.getFamilyKeyId(), groupingField.getKeyId().toLowerCase());
	}

}
