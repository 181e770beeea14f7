/*
 * Lists four curation operation kinds: two replace variants and two removals.
 */
package org.cytato.portlets.user.codelistmanagement.client.curation.history;

public enum CurationOperationType {
	
	REPLACE,
	REPLACE_ALL,
	
	REMOVE_COLUMN,
	REMOVE_ERRORS;
	
}
