package org.cytato.portlets.widgets.workspacesharingwidget.shared;

/**
 * The Enum ACL_TYPE.
 */
public enum ACL_TYPE {
 	/**
 	 * Reordering these constants changes their ordinal() values and natural ordering.
 	 */
 	READ_ONLY, 	
	WRITE_OWNER, 
	WRITE_ANY;	
}
