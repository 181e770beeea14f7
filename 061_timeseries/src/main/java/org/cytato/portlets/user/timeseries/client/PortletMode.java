package org.cytato.portlets.user.timeseries.client;

/**
 * The mode of the time series service: plain time series or VTI (vessel transmitted information).
 */
public enum PortletMode {
	TIME_SERIES, VTI;
}
