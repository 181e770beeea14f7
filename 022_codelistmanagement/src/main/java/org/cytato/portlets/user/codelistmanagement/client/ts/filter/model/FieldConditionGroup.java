/*
 * Holds every filter condition set on one column of a time series. It pairs a RangeConditionGroup
 * of typed range conditions with an optional ValuesCondition that selects key values, under one
 * expression type. The column constructors start with AND, an empty range list and, only for
 * dimension columns, a values condition with zero values. Range edits go through the group
 * returned by getRangeConditionGroup, and the two range helpers delegate to it.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSDimensionColumn;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range.RangeCondition;

public class FieldConditionGroup extends AbstractCondition implements Serializable {

	private static final long serialVersionUID = -4483190903633970892L;
	/**
	 * Both column constructors set this to AND; nothing in this class applies it.
	 */
	protected ExpressionType expressionType;
	protected RangeConditionGroup rangeConditions;
	protected ValuesCondition valueCondition; //select items by values
	protected String fieldId;
	
	/**
	 * Leaves every field null, although AbstractCondition still assigns an id.
	 */
	private FieldConditionGroup() {
	}

	public FieldConditionGroup(String fieldId, ExpressionType expressionType, RangeConditionGroup rangeConditions, ValuesCondition valueCondition) {
		super(ConditionType.Group);
		this.expressionType = expressionType;
		this.rangeConditions = rangeConditions;
		this.valueCondition = valueCondition;
		this.fieldId = fieldId;
	}
	
	/**
	 * Builds an empty range group for the column and a values condition keyed on the column's key
	 * family and key, with its value count starting at 0.
	 */
	public FieldConditionGroup(TSDimensionColumn config) {
		this(config.getId(), ExpressionType.AND, 
				new RangeConditionGroup(config), new ValuesCondition(config.getId(), config.getKeyFamilyId(), config.getkey().getId(), 0));
	}
	
	/**
	 * Does the same work for any column, but creates a values condition only when the column is a
	 * TSDimensionColumn at run time. For other columns valueCondition stays null, so callers of
	 * getValueCondition must expect null.
	 */
	public FieldConditionGroup(TSColumnConfig config) {
		super(ConditionType.Group);
		this.expressionType = ExpressionType.AND;
		this.rangeConditions = new RangeConditionGroup(config);
		this.valueCondition = config instanceof TSDimensionColumn? 
				new ValuesCondition(config.getId(), ((TSDimensionColumn) config).getKeyFamilyId(), ((TSDimensionColumn) config).getkey().getId(), 0) 
				: null;
		this.fieldId = config.getId();
	}
	
	/**
	 * Changes the range group's list in place, so anyone holding that list sees the removals.
	 */
	public void purgeInvalidConditions(){
		this.rangeConditions.purgeInvalidConditions();
	}
	
	/**
	 * Returns a new list each call and leaves the group unchanged.
	 */
	public ArrayList<RangeCondition<?>> getValidRangeConditions(){
		return this.rangeConditions.getValidRangeConditions();
	}
	
	public ExpressionType getExpressionType() {
		return expressionType;
	}
	
	public void setExpressionType(ExpressionType expressionType) {
		this.expressionType = expressionType;
	}
	
	/**
	 * Returns the live group, not a copy, so changes made through it change this field condition.
	 */
	public RangeConditionGroup getRangeConditionGroup() {
		return rangeConditions;
	}
	
	public String getFieldId() {
		return fieldId;
	}
	
	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}
	
	public ValuesCondition getValueCondition() {
		return valueCondition;
	}
	
	public void setValueCondition(ValuesCondition valueCondition) {
		this.valueCondition = valueCondition;
	}
	
}
