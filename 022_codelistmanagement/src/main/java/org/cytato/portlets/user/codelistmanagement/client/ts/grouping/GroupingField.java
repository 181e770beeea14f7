package org.cytato.portlets.user.codelistmanagement.client.ts.grouping;

import java.io.Serializable;

/**
 * A field to group by: a time series column, and for a dimension the code list and key to group on.
 */
public class GroupingField implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String fieldId;
	protected String familyKeyId;
	protected String keyId;

	protected GroupingField() {
	}

	public GroupingField(String fieldId, String familyKeyId, String keyId) {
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

	@Override
	public String toString() {
		return "GroupingField [fieldId=" + fieldId + ", familyKeyId=" + familyKeyId + ", keyId=" + keyId + "]";
	}
}
