/*
 * Sort direction for the paged JSON data methods of code lists and curations.
 */
package org.cytato.portlets.user.codelistinterface.common;

public enum Order {
	DESCENDENT,
	ASCENDENT
}
