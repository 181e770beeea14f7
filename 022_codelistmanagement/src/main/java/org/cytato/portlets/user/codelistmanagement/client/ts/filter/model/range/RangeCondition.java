package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range;

import java.io.Serializable;

import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.Condition;

/**
 * An interface for range based conditions.
 * 
 * 
 */
public interface RangeCondition<T extends RangeType> extends Condition, Serializable {

	/**
	 * This sets the range type on this range condition. 
	 * @param rangeType the range type.
	 */
	public void setRangeType(T rangeType);

	/**
	 * This sets the primary value on this range condition.
	 * @param value1 the primary value.
	 */
	public void setValue1(String value1);

	/**
	 * This sets the secondary value on this range condition.
	 * @param value2 the secondary value.
	 */
	public void setValue2(String value2);

	/**
	 * This gets the range type from this range condition.
	 * 
	 * @return the range type.
	 */
	public T getRangeType();

	/**
	 * This gets the primary value from this range condition.
	 * 
	 * @return the primary value.
	 */
	public String getValue1();

	/**
	 * This gets the secondary value from this range condition.
	 * 
	 * @return the secondary value.
	 */
	public String getValue2();
	
	/**
	 * Return whether this range condition object is semantically valid.
	 *
	 * @return Return whether this range condition object is semantically valid.
	 */
	public boolean isValid(); 
	
	/**
	 * Returns the entire range condition as a string.
	 * 
	 * @return the entire range condition as a string.
	 */
	public String getAsString();

}
