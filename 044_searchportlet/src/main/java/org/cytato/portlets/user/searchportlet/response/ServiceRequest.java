package org.cytato.portlets.user.searchportlet.response;

/**
 * The Class ServiceRequest.
 */
public class ServiceRequest {

	/** The fieldname. */
	String fieldname;

	/**
	 * Gets the field name.
	 *
	 * @return the field name
	 */
	public String getFieldName() {
		// Bean-based JSON mappers expose this as property fieldName, taken from the accessor
		// names, not from the field.
		return fieldname;
	}

	/**
	 * Sets the field name.
	 *
	 * @param fieldName the new field name
	 */
	public void setFieldName(String fieldName) {
		this.fieldname = fieldName;
	}

}
