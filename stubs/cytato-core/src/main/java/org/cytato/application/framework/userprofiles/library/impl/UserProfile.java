/*
 * Stand-in for the maker's user-profile library: a user's profile is an XML file userprofiles/USER.xml under
 * the data folder, made from the default profile userprofiles/default.xml.
 */
package org.cytato.application.framework.userprofiles.library.impl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cytato.application.framework.core.session.ASLSession;

import stubs.DataFolder;

public class UserProfile {

	private static final String DEFAULT = "default";

	public UserProfile(ASLSession session) {
	}

	private static File file(String name) {
		return new File(DataFolder.get("userprofiles"), name + ".xml");
	}

	public String getDefaultProfile() {
		File f = file(DEFAULT);
		try {
			return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "<userprofile/>";
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Creates USERNAME's profile from the default profile; false when the name is empty or not a plain name. */
	public boolean createUserProfile(String username) {
		if (username == null || !username.matches("[\\w.@-]+") || username.equals(DEFAULT))
			return false;
		write(file(username), getDefaultProfile());
		return true;
	}

	/** Deletes USERNAME's profile; false when the user has none. */
	public boolean dropUserProfile(String username) {
		return username != null && username.matches("[\\w.@-]+") && !username.equals(DEFAULT) && file(username).delete();
	}

	public boolean setDefaultProfile(String profileXml) {
		write(file(DEFAULT), profileXml);
		return true;
	}

	private static void write(File f, String content) {
		try {
			Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
