/*
 * Two visibility states, private and public, carrying no extra data.
 */
package org.cytato.portlets.user.codelistmanagement.client.data;

public enum TSState {
	
	PRIVATE,
	
	PUBLIC;

}
