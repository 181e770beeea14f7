/*
 * Contract for elements that expose an integer identifier through getId.
 */
package org.cytato.portlets.user.occurrencemanagement.shared;

public interface FetchingElement {
	
	public int getId();

}
