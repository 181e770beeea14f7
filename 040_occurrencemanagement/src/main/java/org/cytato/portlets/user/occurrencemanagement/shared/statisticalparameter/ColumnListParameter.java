/*
 * GWT-serializable parameter describing a list of columns taken from a named tabular parameter,
 * with a separator and a single string value. Both constructors start with an empty column list
 * and the COLUMN_LIST typology.
 */
package org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class ColumnListParameter
 * 
 * Specifies a Column List
 * 
 * 
 */
public class ColumnListParameter extends Parameter implements IsSerializable {

	String referredTabularParameterName;
	/**
	 * Both constructors create this list empty, and no method in this class adds to it.
	 */
	List<String> columnNames;
	String value;
	private String separator;

	/**
	 * No-argument form required by GWT serialization. It sets typology directly and leaves the
	 * separator and the referred name null, and the class has no setter for the separator.
	 */
	public ColumnListParameter() {

		columnNames = new ArrayList<String>();
		typology = ParameterTypology.COLUMN_LIST;
	}

	public ColumnListParameter(String name, String description, String referredTabularParameterName, String separator) {

		super(name, ParameterTypology.COLUMN_LIST, description);
		this.referredTabularParameterName = referredTabularParameterName;
		columnNames = new ArrayList<String>();
		this.separator = separator;
	}

	/**
	 * @param referredTabularParameterName
	 *            the referredTabularParameterName to set
	 */
	public void setReferredTabularParameterName(String referredTabularParameterName) {
		this.referredTabularParameterName = referredTabularParameterName;
	}

	/**
	 * @return the referredTabularParameterName
	 */
	public String getReferredTabularParameterName() {
		return referredTabularParameterName;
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

	public String getSeparator() {
		return separator;
	}

}
