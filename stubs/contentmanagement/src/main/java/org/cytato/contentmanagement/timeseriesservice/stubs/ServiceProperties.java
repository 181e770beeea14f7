/* Stand-in for the Time Series service's properties: its mode, from the setting "timeseries.mode" (default TIME_SERIES). */
package org.cytato.contentmanagement.timeseriesservice.stubs;

public class ServiceProperties {

	public ServiceMode getServiceMode() {
		return ServiceMode.valueOf(System.getProperty("timeseries.mode", ServiceMode.TIME_SERIES.name()));
	}
}
