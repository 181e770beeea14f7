package org.cytato.portlets.user.tdwx.client.config;

/**
 * Gives the CSS style of a grid row.
 */
public interface RowStyleProvider {

	String getRowStyle(Row row);
}
