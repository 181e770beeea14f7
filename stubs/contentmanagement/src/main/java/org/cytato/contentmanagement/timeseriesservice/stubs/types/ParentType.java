/* Stand-in for the Time Series service's kinds of history parent. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public enum ParentType {
	TS, CUR;

	public String getValue() {
		return name();
	}
}
