/* Stand-in for the Time Series service's CodeListType constants. */
package org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types;

public enum CodeListType {
	Simple, Hierarchical
}
