/*
 * Selects items of a column by key values, identified by a key family id and a key id, and records
 * how many values are chosen. Column constructors start the count at 0, which can then be updated
 * through setNumberOfValues.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model;

public class ValuesCondition extends AbstractCondition {

	private static final long serialVersionUID = 5972732377051588068L;
	protected long keyFamilyId; 
	protected String keyId; 

	protected int numberOfValues;

	protected ValuesCondition() {
		//GWT 
	}
	
	public ValuesCondition(String fieldId, long keyFamilyId, String keyId, int numberOfValues) {
		super(ConditionType.ByValues);
		this.keyFamilyId = keyFamilyId; 
		this.keyId = keyId;
		this.numberOfValues = numberOfValues;
	}
	
	public long getKeyFamilyId() {
		return keyFamilyId;
	}
	
	public String getKeyId() {
		return keyId;
	}

	public int getNumberOfValues() {
		return numberOfValues;
	}

	public void setNumberOfValues(int numberOfValues) {
		this.numberOfValues = numberOfValues;
	}

	/**
	 * Example: key family 7, key k1 and 3 values print as "ValuesCondition [keyFamilyId=7,
	 * keyId=k1, numberOfValues=3]".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ValuesCondition [keyFamilyId=");
		builder.append(keyFamilyId);
		builder.append(", keyId=");
		builder.append(keyId);
		builder.append(", numberOfValues=");
		builder.append(numberOfValues);
		builder.append("]");
		return builder.toString();
	}

}
