package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range;

import java.io.Serializable;

/**
 * This interface specifies the kind of range of the range condition.
 * 
 */
public interface RangeType extends Serializable {

	/**
	 * Returns the description of the range type.
	 * 
	 * @return the description of the range type.
	 */
	public String getDescription();
	
	/**
	 * Returns the number of values required to specify the range.
	 * 
	 * @return returns the number of values required to specify a range.
	 */
	public int getRequiredValues();
	
}
