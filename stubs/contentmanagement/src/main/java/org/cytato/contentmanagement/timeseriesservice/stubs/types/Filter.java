/* Stand-in for the Time Series service's filter: a simple or a complex one. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

import java.io.Serializable;

public class Filter implements Serializable {

	private static final long serialVersionUID = 1L;

	private ComplexFilter complexFilter;
	private SimpleFilter simpleFilter;

	public Filter(ComplexFilter complexFilter, SimpleFilter simpleFilter) {
		this.complexFilter = complexFilter;
		this.simpleFilter = simpleFilter;
	}

	public ComplexFilter getComplexFilter() {
		return complexFilter;
	}

	public SimpleFilter getSimpleFilter() {
		return simpleFilter;
	}
}
