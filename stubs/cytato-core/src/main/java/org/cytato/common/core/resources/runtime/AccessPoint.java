/* Stand-in for the maker's runtime-resource access point: entry name, endpoint, credentials and named properties. */
package org.cytato.common.core.resources.runtime;

import java.util.Collection;

import net.sf.saxon.s9api.XdmNode;

import stubs.InformationSystem;

public class AccessPoint {

	private final XdmNode accessPoint;

	public AccessPoint(XdmNode accessPoint) {
		this.accessPoint = accessPoint;
	}

	public String getEntryname() {
		return value("@EntryName");
	}

	public String getEndpoint() {
		return value("Endpoint");
	}

	public String getUsername() {
		return value("Username");
	}

	public String getPassword() {
		return value("Password");
	}

	public Collection<String> getAllPropertyNames() {
		return InformationSystem.evaluate(accessPoint, "Property/@Name");
	}

	public String getProperty(String name) {
		return value("Property[@Name = '" + name.replace("'", "''") + "']");
	}

	private String value(String path) {
		return InformationSystem.evaluate(accessPoint, "string(" + path + ")").get(0);
	}
}
