/*
 * Sort direction for the code list data queries.
 */
package org.cytato.portlets.user.timeseries.server.codelist;

public enum DataOrder {
	ASC, DESC;
}
