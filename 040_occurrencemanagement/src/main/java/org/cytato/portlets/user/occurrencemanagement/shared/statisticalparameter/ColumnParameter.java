package org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * The Class ColumnParameter
 * 
 * Specifies a Column
 * 
 * 
 */
public class ColumnParameter extends Parameter implements IsSerializable {

	/**
	 * Name of the tabular parameter that holds the column to choose.
	 */
	String referredTabularParameterName;
	/**
	 * Column offered as the default; value stays null until setValue is called.
	 */
	String defaultColumn;
	String value;

	/**
	 * No-argument constructor needed for GWT serialization; the typology is set here because the
	 * superclass is built without arguments.
	 */
	public ColumnParameter() {
		super();
		typology = ParameterTypology.COLUMN;
	}

	public ColumnParameter(String name, String description, String referredTabularParameterName, String defaultColumn) {
		super(name, ParameterTypology.COLUMN, description);
		this.referredTabularParameterName = referredTabularParameterName;
		this.defaultColumn = defaultColumn;
	}

	/**
	 * @return the referredTabularParameterName
	 */
	public String getReferredTabularParameterName() {
		return referredTabularParameterName;
	}

	/**
	 * @param referredTabularParameterName
	 *            the referredTabularParameterName to set
	 */
	public void setReferredTabularParameterName(String referredTabularParameterName) {
		this.referredTabularParameterName = referredTabularParameterName;
	}

	/**
	 * @return the defaultColumn
	 */
	public String getDefaultColumn() {
		return defaultColumn;
	}

	/**
	 * @param defaultColumn
	 *            the defaultColumn to set
	 */
	public void setDefaultColumn(String defaultColumn) {
		this.defaultColumn = defaultColumn;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

}
