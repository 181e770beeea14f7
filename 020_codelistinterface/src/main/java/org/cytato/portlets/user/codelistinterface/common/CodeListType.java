/*
 * Distinguishes flat from hierarchical code lists when a curation is started.
 */
package org.cytato.portlets.user.codelistinterface.common;

public enum CodeListType {
	CODE_LIST,
	HIERARCHICAL_CODE_LIST
	
}
