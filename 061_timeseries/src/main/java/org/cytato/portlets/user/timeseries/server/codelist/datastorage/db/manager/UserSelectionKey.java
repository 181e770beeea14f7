/*
 * A map key pairing a user name with a code list id. equals and hashCode both use the two fields,
 * so equal keys always hash alike.
 */
package org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.manager;

/**
 * The key of a user selection: the user and the code list.
 */
public class UserSelectionKey {

	protected String username;
	protected String codeListId;

	public UserSelectionKey(String username, String codeListId) {
		this.username = username;
		this.codeListId = codeListId;
	}

	public String getUsername() {
		return username;
	}

	public String getCodeListId() {
		return codeListId;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof UserSelectionKey)) return false;
		UserSelectionKey other = (UserSelectionKey) obj;
		// Neither field may be null, since equals and hashCode call methods on both of them.
		return username.equals(other.username) && codeListId.equals(other.codeListId);
	}

	@Override
	public int hashCode() {
		return username.hashCode() * 31 + codeListId.hashCode();
	}
}
