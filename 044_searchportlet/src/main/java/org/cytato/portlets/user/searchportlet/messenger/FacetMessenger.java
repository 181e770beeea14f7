package org.cytato.portlets.user.searchportlet.messenger;

import java.io.Serializable;

/**
 * Where one search value comes from: typed free text, or a facet, the value FIELDVALUE of the field FIELDNAME.
 */
public class FacetMessenger implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean facetType;
	private String fieldName;
	private String fieldValue;

	public boolean isFacetType() {
		return facetType;
	}

	public void setFacetType(boolean facetType) {
		this.facetType = facetType;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	@Override
	public String toString() {
		return "FacetMessenger [facetType=" + facetType + ", fieldName=" + fieldName + ", fieldValue=" + fieldValue + "]";
	}
}
