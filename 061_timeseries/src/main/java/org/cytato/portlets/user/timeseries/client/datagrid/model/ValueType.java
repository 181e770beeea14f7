/*
 * Value types a column can hold, each carrying a display name and a sample text that illustrates
 * the format.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.model;

import java.io.Serializable;

public enum ValueType implements Serializable {TEXT("Text", "Lorem ipsum dixit ipse."), INTEGER("Integer", "1, 2, 3"), FLOAT("Float", "1.2, 1.00, 3.4"), 
													DATE("Date", "2009-09-29"), TIME("Time", "11:12:13, 21:20:30"), BOOLEAN("Boolean", "True, False"), 
													TIMESTAMP("Timestamp", "2009-09-29 12:13:14");

	protected String sample;
	protected String name;
	
	/**
	 * The name comes first and the sample second, the reverse of the order the fields are declared
	 * in.
	 */
	ValueType(String name, String sample) {
		this.sample = sample;
		this.name = name;
	}

	public String getSample() {
		return sample;
	}

	public String getName() {
		return name;
	}
}
