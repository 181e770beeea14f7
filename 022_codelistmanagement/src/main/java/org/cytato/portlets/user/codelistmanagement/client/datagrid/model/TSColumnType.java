/*
 * Kinds of column in the grid, each with a display label. PARENT_CODE and HL_PARENT_CODE share the
 * label Parent Code, so a label alone does not identify a kind.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.model;

import java.io.Serializable;

public enum TSColumnType implements Serializable {
	CODE("Code"),
	PARENT_CODE("Parent Code"),
	ANNOTATION("Annotation"),
	DESCRIPTION("Description"),
	HL_PARENT_CODE("Parent Code"),
	HL_CHILD_CODE("Child Code"),
	UNDEFINED("Undefined");

	protected String label;

	public String getLabel() {
		return label;
	}

	TSColumnType(String label) {
		this.label = label;
	}
}
