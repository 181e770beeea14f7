/* Stand-in for the species manager's search filter: a name and its value (a Coordinate or a Calendar). */
package org.cytato.application.speciesmanager.stubs.pluginhelper;

public class Property {

	protected Properties name;
	protected Object value;

	public Property(Properties name, Object value) {
		this.name = name;
		this.value = value;
	}

	public Properties getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
