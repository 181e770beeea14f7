/*
 * Describes a grid column by its id, its display name and whether it can be sorted.
 */
package org.cytato.portlets.user.occurrencemanagement.client.grid;

public interface GridField {
	
	public String getId();

	public String getName();

	public boolean isSortable();

}
