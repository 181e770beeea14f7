/*
 * Tags each filter condition: groups, range lists, value selections, typed ranges.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model;

public enum ConditionType {
	Group, 
	Ranges, 
	ByValues,
	IntegerRange,
	FloatRange,
	StringRange,
	DateRange, 
	BooleanRange, 
	;
	
}
