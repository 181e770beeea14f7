/*
 * Serializable bean that carries one database source between the client form and the server. Its
 * fields are stored exactly as set, nulls included.
 */
package org.cytato.portlets.admin.harvestersettingsmanager.shared;

import java.io.Serializable;

/**
 * A database source as the IS keeps it: name, platform (DB type), host, version, and the credentials of its
 * access point.
 */
public class DBSourceP implements Serializable {
	/**
	 * Required by Serializable; keeps the serialized form's identity fixed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * May be null. DBResourcesPanel.toForm shows a null user name or password as empty text.
	 */
	private String sourceName, DBType, hostName, userName, password;
	/**
	 * DBResourcesPanel fills these with Short.parseShort, so a version outside -32768..32767 never
	 * reaches the bean from there.
	 */
	private short versionMajor, versionMinor;

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getDBType() {
		return DBType;
	}

	public void setDBType(String DBType) {
		this.DBType = DBType;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public short getVersionMajor() {
		return versionMajor;
	}

	public void setVersionMajor(short versionMajor) {
		this.versionMajor = versionMajor;
	}

	public short getVersionMinor() {
		return versionMinor;
	}

	public void setVersionMinor(short versionMinor) {
		this.versionMinor = versionMinor;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
