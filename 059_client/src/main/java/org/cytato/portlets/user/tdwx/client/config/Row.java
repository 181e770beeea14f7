package org.cytato.portlets.user.tdwx.client.config;

/**
 * A row of the tabular data grid.
 */
public interface Row {
}
