/*
 * Builds the service's filter tree from the portlet's filter model. Each FilterCondition here
 * holds either a ComplexCondition joining two conditions by a logical operator, or a Filter, with
 * the other argument null. join folds a list into such a tree, and convertRangeCondition makes the
 * leaf comparisons. convertFilteringCondition nests the leaves per field, then joins the fields by
 * AND. An empty list at any level gives null, and nulls are dropped before the next join, so an
 * empty model yields a null filter.
 */
package org.cytato.portlets.user.timeseries.server.timeseries.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cytato.contentmanagement.timeseriesservice.stubs.types.ComplexCondition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.ComplexFilter;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.DateOperator;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Filter;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.FilterCondition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.LogicalOperator;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.NumberOperator;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Operator;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.SimpleFilter;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.TextOperator;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.ConditionType;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.ExpressionType;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.FieldConditionGroup;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.RangeConditionGroup;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.TSFilteringCondition;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.range.RangeCondition;

/**
 * Turns the portlet's filter model into the service's filter conditions.
 */
public class PortletToServiceFilterConverter {

	/** The range conditions of a field joined by the group's AND/OR, or null when there is none. */
	public static FilterCondition convertRangeConditionGroup(String fieldName, RangeConditionGroup group) {
		// A group with no valid range conditions also gives null, because join returns null for an
		// empty list.
		if (group == null)
			return null;
		List<FilterCondition> conditions = new ArrayList<FilterCondition>();
		for (RangeCondition<?> range : group.getValidRangeConditions())
			conditions.add(convertRangeCondition(fieldName, range));
		return join(conditions, group.getExpressionType() == ExpressionType.OR ? LogicalOperator.OR : LogicalOperator.AND);
	}

	/**
	 * The whole filter: for each field its range conditions and, when codes are given for it (the user's selection of
	 * a dimension), a condition keeping those codes, joined by the field's AND/OR; the fields joined by AND.
	 */
	public static FilterCondition convertFilteringCondition(TSFilteringCondition condition, Map<String, String[]> codes) {
		List<FilterCondition> fields = new ArrayList<FilterCondition>();
		for (FieldConditionGroup field : condition.getFieldsConditions().values()) {
			List<FilterCondition> parts = new ArrayList<FilterCondition>();
			FilterCondition ranges = convertRangeConditionGroup(field.getFieldId(), field.getRangeConditionGroup());
			if (ranges != null)
				parts.add(ranges);
			// codes is keyed by field id. A field absent from the map gets no code condition,
			// while an empty array is still added as one.
			String[] selected = codes.get(field.getFieldId());
			if (selected != null)
				parts.add(new FilterCondition(null, new Filter(new ComplexFilter(field.getFieldId(), selected), null)));
			FilterCondition f = join(parts, field.getExpressionType() == ExpressionType.OR ? LogicalOperator.OR : LogicalOperator.AND);
			if (f != null)
				fields.add(f);
		}
		return join(fields, LogicalOperator.AND);
	}

	/**
	 * Left fold: [a, b, c] with AND becomes ((a AND b) AND c). A single condition is returned
	 * unchanged, and an empty list gives null.
	 */
	protected static FilterCondition join(List<FilterCondition> conditions, LogicalOperator operator) {
		FilterCondition joined = null;
		for (FilterCondition c : conditions)
			joined = joined == null ? c : new FilterCondition(new ComplexCondition(joined, operator, c), null);
		return joined;
	}

	protected static FilterCondition simple(String field, Operator operator, String value) {
		return new FilterCondition(null, new Filter(null, new SimpleFilter(field, operator, value)));
	}

	/**
	 * The name is looked up in the service enum that fits the condition type: text operators for
	 * string and boolean ranges, date operators for dates, number operators for everything else.
	 * valueOf throws IllegalArgumentException for a name that enum lacks.
	 */
	protected static Operator operator(ConditionType type, String op) {
		if (type == ConditionType.StringRange || type == ConditionType.BooleanRange)
			return new Operator(TextOperator.valueOf(op), null, null);
		if (type == ConditionType.DateRange)
			return new Operator(null, null, DateOperator.valueOf(op));
		return new Operator(null, NumberOperator.valueOf(op), null);
	}

	/** One range condition: a comparison, or for "between" two joined ones. */
	public static FilterCondition convertRangeCondition(String field, RangeCondition<?> range) {
		// The constant name of the portlet's range type is used directly as the service operator
		// name, so the two enums must share their names.
		String op = ((Enum<?>) range.getRangeType()).name();
		ConditionType type = range.getType();
		boolean date = type == ConditionType.DateRange;
		// BT joins GTEQ on value1 and LTEQ on value2 with AND, or AF and BF for dates: values 3
		// and 7 give field GTEQ 3 AND field LTEQ 7. NBT joins LT on value1 and GT on value2 with
		// OR, or BF and AF for dates.
		if (op.equals("BT"))
			return new FilterCondition(new ComplexCondition(simple(field, operator(type, date ? "AF" : "GTEQ"), range.getValue1()), LogicalOperator.AND,
					simple(field, operator(type, date ? "BF" : "LTEQ"), range.getValue2())), null);
		if (op.equals("NBT"))
			return new FilterCondition(new ComplexCondition(simple(field, operator(type, date ? "BF" : "LT"), range.getValue1()), LogicalOperator.OR,
					simple(field, operator(type, date ? "AF" : "GT"), range.getValue2())), null);
		// Every other operator becomes a single comparison against value1, and value2 is not used.
		return simple(field, operator(type, op), range.getValue1());
	}
}
