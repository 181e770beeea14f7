/*
 * Holds the range conditions set on one column, joined by an AND or OR expression type. Conditions
 * are added, removed by object or id, or replaced as a whole list. Validity comes from each
 * condition's isValid, so purgeInvalidConditions drops the incomplete ones and
 * getValidRangeConditions returns a filtered copy.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSDimensionColumn;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range.RangeCondition;

public class RangeConditionGroup extends AbstractCondition implements Serializable {
	
	private static final long serialVersionUID = -1845692214288787448L;
	protected ExpressionType expressionType;
	protected ArrayList<RangeCondition<?>> rangeConditions;
	protected String fieldId;
	
	/**
	 * Leaves rangeConditions null; the list methods need a list, set through setConditions, before
	 * they are called.
	 */
	private RangeConditionGroup() {
	}

	/**
	 * Stores the caller's list itself, so later additions or removals here also appear in that
	 * list.
	 */
	public RangeConditionGroup(String fieldId, ExpressionType expressionType, ArrayList<RangeCondition<?>> rangeConditions) {
		super(ConditionType.Ranges);
		this.expressionType = expressionType;
		this.rangeConditions = rangeConditions;
		this.fieldId = fieldId;
	}
	
	/**
	 * Gives the same state as the TSColumnConfig constructor: AND, an empty list and the column
	 * id.
	 */
	public RangeConditionGroup(TSDimensionColumn config) {
		this(config.getId(), ExpressionType.AND, new ArrayList<RangeCondition<?>>());
	}
	
	public RangeConditionGroup(TSColumnConfig config) {
		super(ConditionType.Ranges);
		this.expressionType = ExpressionType.AND;
		this.rangeConditions = new ArrayList<RangeCondition<?>>();
		this.fieldId = config.getId();
	}
	
	/**
	 * Collects first and removes afterwards, because removing inside the for-each loop would throw
	 * ConcurrentModificationException. Example: for [a, b] where b has an empty value1, only b is
	 * removed and a stays.
	 */
	public void purgeInvalidConditions(){
		ArrayList<RangeCondition<?>> toRemove = new ArrayList<RangeCondition<?>>();
		for (RangeCondition<?> rangeCondition : rangeConditions){
			if (!rangeCondition.isValid()){
				toRemove.add(rangeCondition);
			}
		}
		rangeConditions.removeAll(toRemove);
	}
	
	/**
	 * Example: for a BT condition with only value1 set, isValid is false, so that condition is
	 * left out of the result.
	 */
	public ArrayList<RangeCondition<?>> getValidRangeConditions(){
		ArrayList<RangeCondition<?>> valids = new ArrayList<RangeCondition<?>>();
		for (RangeCondition<?> rangeCondition : rangeConditions){
			if (rangeCondition.isValid()){
				valids.add(rangeCondition);
			}
		}
		return valids;
	}
	
	public ExpressionType getExpressionType() {
		return expressionType;
	}

	public void setExpressionType(ExpressionType expressionType) {
		this.expressionType = expressionType;
	}

	public ArrayList<RangeCondition<?>> getRangeConditions() {
		return rangeConditions;
	}

	/**
	 * Replaces the list without copying it; a null list makes the list methods fail later.
	 */
	public void setConditions(ArrayList<RangeCondition<?>> conditions) {
		this.rangeConditions = conditions;
	}

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}
	
	public void addRangeCondition(RangeCondition<?> condition){
		rangeConditions.add(condition);
	}
	
	/**
	 * List.remove drops only the first equal element; duplicates remain.
	 */
	public void removeCondition(RangeCondition<?> condition){
		rangeConditions.remove(condition);
	}
	
	/**
	 * Ids come from AbstractCondition's static counter, so they have the form c0, c1 and so on.
	 * Every condition with a matching id is removed, and the list is unchanged when none match.
	 * Collecting first avoids changing the list while it is being iterated.
	 */
	public void removeConditionById(String conditionId){
		ArrayList<Condition> toRemove = new ArrayList<Condition>();
		for (Iterator iterator = rangeConditions.iterator(); iterator.hasNext();) {
			Condition condition = (RangeCondition) iterator.next();
			if (condition.getId().equals(conditionId)){
				toRemove.add(condition);
			}
		}
		rangeConditions.removeAll(toRemove);
		
	}

	/**
	 * Each element prints through getAsString; for example, IntegerRangeType.BT with 1 and 5
	 * prints as "is between 1 and 5".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RangeConditionGroup [fieldId=");
		builder.append(fieldId);
		builder.append(", expressionType=");
		builder.append(expressionType);
		builder.append(", rangeConditions=");
		builder.append(rangeConditions);
		builder.append("]");
		return builder.toString();
	}
	
	
	
}
