/*
 * Roles a column can play, used by both column classes and curation retyping.
 */
package org.cytato.portlets.user.codelistinterface.common;

public enum ColumnType {
	
	CODE,
	PARENT_CODE,
	ANNOTATION,
	DESCRIPTION,
	HL_CHILD_CODE,
	HL_PARENT_CODE,
	UNDEFINED;
	
}
