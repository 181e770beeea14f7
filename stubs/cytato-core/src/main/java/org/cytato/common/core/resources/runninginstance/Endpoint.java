/* Stand-in for the maker's running-instance endpoint: its entry name and address. */
package org.cytato.common.core.resources.runninginstance;

public class Endpoint {

	private final String entryName;
	private final String value;

	public Endpoint(String entryName, String value) {
		this.entryName = entryName;
		this.value = value;
	}

	public String getEntryName() {
		return entryName;
	}

	public String getValue() {
		return value;
	}
}
