/*
 * Condition that selects a dimension's values from a code list. It stores the code list id, the
 * column id and the number of included values, which ValuesConditionPanel updates from its include
 * list store.
 */
package org.cytato.portlets.user.timeseries.client.ts.filter.model;

public class ValuesCondition extends AbstractCondition {

	private static final long serialVersionUID = 5972732377051588068L;
	protected String codeListId; 
	protected String codeListColumnId; 

	protected int numberOfValues;

	protected ValuesCondition() {
		//GWT 
	}
	
	/**
	 * The type is fixed to ByValues, and numberOfValues is whatever the caller passes, which is 0
	 * in FieldConditionGroup.
	 */
	public ValuesCondition(String fieldId, String codeListId, String codeListColumnId, int numberOfValues) {
		super(ConditionType.ByValues);
		this.codeListId = codeListId; 
		this.codeListColumnId = codeListColumnId;
		this.numberOfValues = numberOfValues;
	}
	
	public String getCodeListId() {
		return codeListId;
	}
	
	public String getCodeListColumnId() {
		return codeListColumnId;
	}

	public int getNumberOfValues() {
		return numberOfValues;
	}

	public void setNumberOfValues(int numberOfValues) {
		this.numberOfValues = numberOfValues;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ValuesCondition [codeListId=");
		builder.append(codeListId);
		builder.append(", codeListColumnId=");
		builder.append(codeListColumnId);
		builder.append(", numberOfValues=");
		builder.append(numberOfValues);
		builder.append("]");
		return builder.toString();
	}

}
