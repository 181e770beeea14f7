/* Stand-in for the Time Series service's dimension: a code list with its keys. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public class Dimension {

	private final String id;
	private final String name;
	private final Key[] keyList;

	public Dimension(String id, String name, Key[] keyList) {
		this.id = id;
		this.name = name;
		this.keyList = keyList;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Key[] getKeyList() {
		return keyList;
	}
}
