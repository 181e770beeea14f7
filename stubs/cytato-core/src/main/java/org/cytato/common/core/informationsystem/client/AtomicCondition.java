/* Stand-in for the maker's IS query condition: the value at a path equals the given value. */
package org.cytato.common.core.informationsystem.client;

public class AtomicCondition {

	private final String path;
	private final String value;

	public AtomicCondition(String path, String value) {
		this.path = path;
		this.value = value;
	}

	public String getPath() {
		return path;
	}

	public String getValue() {
		return value;
	}
}
