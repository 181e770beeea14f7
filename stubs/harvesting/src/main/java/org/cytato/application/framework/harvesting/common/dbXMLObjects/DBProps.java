/* Stand-in for the maker's harvesting framework: a database configuration, named by its source and its own name. */
package org.cytato.application.framework.harvesting.common.dbXMLObjects;

public class DBProps {

	private final String sourceName, propsName;

	public DBProps(String sourceName, String propsName) {
		this.sourceName = sourceName;
		this.propsName = propsName;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getPropsName() {
		return propsName;
	}
}
