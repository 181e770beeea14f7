/* Stand-in for the Time Series service's grouping field: a column and, for a dimension, the code list and key to group on. */
package org.cytato.contentmanagement.timeseriesservice.stubs;

import java.io.Serializable;

public class GroupElement implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String fieldId;
	private final String familyKeyId;
	private final String keyId;

	public GroupElement(String fieldId, String familyKeyId, String keyId) {
		this.fieldId = fieldId;
		this.familyKeyId = familyKeyId;
		this.keyId = keyId;
	}

	public String getFieldId() {
		return fieldId;
	}

	public String getFamilyKeyId() {
		return familyKeyId;
	}

	public String getKeyId() {
		return keyId;
	}
}
