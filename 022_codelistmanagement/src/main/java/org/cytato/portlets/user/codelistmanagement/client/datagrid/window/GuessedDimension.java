/*
 * Serializable description of one candidate match: a key family and a key with their ids and
 * names, a matching percentage and an error count. Fields are set once through the full
 * constructor and are exposed only through getters. DimensionGuessWindow reads the percentage on a
 * 0 to 100 scale and divides it by 100 for display.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.window;

import java.io.Serializable;

public class GuessedDimension implements Serializable {
	
	private static final long serialVersionUID = 8453499021507125776L;
	
	protected long keyFamilyId;
	protected String keyFamilyName;
	protected String keyId;
	protected String keyName;
	protected double percentage;
	protected int numberOfErrors;
	
	/**
	 * Protected no-argument constructor used by serialization; the annotation suppresses the
	 * warning that it looks unused.
	 */
	@SuppressWarnings("unused")
	protected GuessedDimension() {		
	}
	
	public GuessedDimension(long keyFamilyId,
			String keyFamilyName, String keyId, String keyName,
			double percentage, int numberOfErrors) {
		this.keyFamilyId = keyFamilyId;
		this.keyFamilyName = keyFamilyName;
		this.keyId = keyId;
		this.keyName = keyName;
		this.percentage = percentage;
		this.numberOfErrors = numberOfErrors;
	}
	
	/**
	 * @return the keyFamilyId
	 */
	public long getKeyFamilyId() {
		return keyFamilyId;
	}
	
	/**
	 * @return the keyFamilyName
	 */
	public String getKeyFamilyName() {
		return keyFamilyName;
	}
	
	/**
	 * @return the keyId
	 */
	public String getKeyId() {
		return keyId;
	}
	
	/**
	 * @return the keyName
	 */
	public String getKeyName() {
		return keyName;
	}
	
	/**
	 * @return the percentage
	 */
	public double getPercentage() {
		return percentage;
	}
	
	/**
	 * @return the numberOfErrors
	 */
	public int getNumberOfErrors() {
		return numberOfErrors;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// Prints the error count before the percentage, which is not the order the fields are
		// declared in.
		StringBuilder builder = new StringBuilder();
		builder.append("GuessedDimension [keyFamilyId=");
		builder.append(keyFamilyId);
		builder.append(", keyFamilyName=");
		builder.append(keyFamilyName);
		builder.append(", keyId=");
		builder.append(keyId);
		builder.append(", keyName=");
		builder.append(keyName);
		builder.append(", numberOfErrors=");
		builder.append(numberOfErrors);
		builder.append(", percentage=");
		builder.append(percentage);
		builder.append("]");
		return builder.toString();
	}

	


}
