/* Stand-in for the Time Series service's filter keeping the rows whose field holds one of the given codes. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

import java.io.Serializable;

public class ComplexFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fieldId;
	private String[] dimensionIdsvalueArray;

	public ComplexFilter(String fieldId, String[] dimensionIdsvalueArray) {
		this.fieldId = fieldId;
		this.dimensionIdsvalueArray = dimensionIdsvalueArray;
	}

	public String getFieldId() {
		return fieldId;
	}

	public String[] getDimensionIdsvalueArray() {
		return dimensionIdsvalueArray;
	}
}
