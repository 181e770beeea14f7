/* Stand-in for the maker's resource model: the platform a package runs on (name, version, minor version). */
package org.cytato.common.core.resources.common;

public class PlatformDescription {

	private String name;
	private short version, minorVersion;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getVersion() {
		return version;
	}

	public void setVersion(short version) {
		this.version = version;
	}

	public short getMinorVersion() {
		return minorVersion;
	}

	public void setMinorVersion(short minorVersion) {
		this.minorVersion = minorVersion;
	}
}
