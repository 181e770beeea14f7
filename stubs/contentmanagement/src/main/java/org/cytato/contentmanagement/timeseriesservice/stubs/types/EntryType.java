/* Stand-in for the Time Series service's EntryType constants. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public enum EntryType {
	Dimension, Attribute, Undefined, Value;

	public String getValue() {
		return name();
	}
}
