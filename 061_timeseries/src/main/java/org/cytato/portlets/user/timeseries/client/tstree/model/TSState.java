/*
 * The visibility of a time series, which setState can change later.
 */
package org.cytato.portlets.user.timeseries.client.tstree.model;

public enum TSState {
	PUBLIC, PRIVATE;
}
