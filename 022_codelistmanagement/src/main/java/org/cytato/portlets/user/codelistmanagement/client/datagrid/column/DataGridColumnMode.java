package org.cytato.portlets.user.codelistmanagement.client.datagrid.column;

/**
 * The mode only drives cell styling in the renderer. It does not add or remove an editor by
 * itself.
 */
public enum DataGridColumnMode {
	READONLY,//not editable
	EDIT, //editable
	ERROR_EDIT, //editable and show validation error
	UNDER_ERROR_EDIT, //editable and show validation error
	HIGHLIGHT,//highlight this column
	MASK,//mask this column
	
}
