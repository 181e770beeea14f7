/* Stand-in for the Time Series service's publishing levels. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public enum PublishingLevel {
	VO, VRE;

	public String getValue() {
		return name();
	}
}
