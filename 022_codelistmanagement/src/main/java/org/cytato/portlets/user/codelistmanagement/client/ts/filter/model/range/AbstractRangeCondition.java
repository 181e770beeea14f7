package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range;

import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.AbstractCondition;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.ConditionType;

/**
 * An abstract superclass for implementors of the {@link RangeCondition}
 * interface.
 * 
 * 
 */
public abstract class AbstractRangeCondition<T extends RangeType> extends
		AbstractCondition implements RangeCondition<T> {

	private static final long serialVersionUID = -6462043079043705324L;
	/**
	 * The range type decides which values are read: value2 is shown and checked only when
	 * getRequiredValues() returns 2.
	 */
	protected T rangeType;
	protected String value1;
	protected String value2;

	/**
	 * Leaves every field null, so rangeType must be set before getAsString or isValid is called.
	 */
	protected AbstractRangeCondition() {
	}

	/**
	 * Constructor of abstract range condition type.
	 * @param type the condition type.
	 * @param rangeType the range type.
	 * @param value1 the first value.
	 * @param value2 the second value.
	 */
	protected AbstractRangeCondition(ConditionType type, T rangeType,
			String value1, String value2) {
		super(type);

		this.rangeType = rangeType;
		this.value1 = value1;
		this.value2 = value2;
	}

	/**
	 * Constructor of abstract range condition type.
	 * @param type the condition type.
	 * @param rangeType the range type.
	 * @param value1 the first value.
	 */
	protected AbstractRangeCondition(ConditionType type, T rangeType,
			String value1) {
		// value2 stays null, which is never read as long as the range type needs only one value.
		this(type, rangeType, value1, null);
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range.RangeCondition#setRangeType(org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range.RangeType)
	 */
	public void setRangeType(T rangeType) {
		this.rangeType = rangeType;
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range.RangeCondition#setValue1(java.lang.String)
	 */
	public void setValue1(String value1) {
		this.value1 = value1;
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range.RangeCondition#setValue2(java.lang.String)
	 */
	public void setValue2(String value2) {
		this.value2 = value2;
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range.RangeCondition#getRangeType()
	 */
	public T getRangeType() {
		return rangeType;
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range.RangeCondition#getValue1()
	 */
	public String getValue1() {
		return value1;
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range.RangeCondition#getValue2()
	 */
	public String getValue2() {
		return value2;
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range.RangeCondition#getAsString()
	 */
	public String getAsString() {
		StringBuilder sb = new StringBuilder();

		// Example: "is between" with values 1 and 5 gives "is between 1 and 5". For a one-value
		// type, value2 is left out even when it is set.
		sb.append(rangeType.getDescription());
		sb.append(" ");
		sb.append(value1);
		if (this.rangeType.getRequiredValues() == 2) {
			sb.append(" and ");
			sb.append(value2);
		}

		return sb.toString();
	}

	public String toString() {
		return this.getAsString();
	}

	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range.RangeCondition#isValid()
	 */
	@Override
	public boolean isValid() {
		// A null or empty value1 is always invalid. value2 is tested only for two-value types, so
		// a leftover value2 does not affect validity.
		if (value1 == null || value1.equals("")) {
			return false;
		}
		if (this.rangeType.getRequiredValues() == 2) {
			if (value2 == null || value2.equals("")) {
				return false;
			}
		}
		return true;
	}

}
