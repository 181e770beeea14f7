/*
 * Carries one candidate user between server and client: id, user name, full name and thumbnail
 * URL.
 */
package org.cytato.portlets.user.pickuser.shared;

import java.io.Serializable;

/**
 * A user who can be picked: id, user name, full name and thumbnail URL.
 */
public class PickingUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String username;
	private String fullName;
	private String thumbnailURL;

	/**
	 * GWT serialization needs this no-argument constructor, which leaves every field null.
	 */
	public PickingUser() {
	}

	public PickingUser(String id, String username, String fullName, String thumbnailURL) {
		this.id = id;
		this.username = username;
		this.fullName = fullName;
		this.thumbnailURL = thumbnailURL;
	}

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getFullName() {
		return fullName;
	}

	/**
	 * May be null, as in the example users; SingleUserTemplate then leaves its image unchanged.
	 */
	public String getThumbnailURL() {
		return thumbnailURL;
	}
}
