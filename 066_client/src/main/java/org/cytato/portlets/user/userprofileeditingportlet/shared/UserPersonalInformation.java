/*
 * Serializable carrier of the user's name, full name and email, filled in by the server; the
 * getters give the client read access only.
 */
package org.cytato.portlets.user.userprofileeditingportlet.shared;

import java.io.Serializable;

/** The user's name, full name and email. */
public class UserPersonalInformation implements Serializable {
	private static final long serialVersionUID = 1L;

	private String username, fullname, email;

	/**
	 * GWT RPC needs a no-argument constructor in order to deserialize this type.
	 */
	public UserPersonalInformation() {
	}

	public UserPersonalInformation(String username, String fullname, String email) {
		this.username = username;
		this.fullname = fullname;
		this.email = email;
	}

	public String getUsername() {
		return username;
	}

	public String getFullname() {
		return fullname;
	}

	public String getEmail() {
		return email;
	}
}
