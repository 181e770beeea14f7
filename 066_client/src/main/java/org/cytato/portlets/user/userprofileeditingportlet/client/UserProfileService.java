package org.cytato.portlets.user.userprofileeditingportlet.client;

import java.util.HashMap;
import java.util.Vector;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.cytato.portlets.user.userprofileeditingportlet.shared.UserPersonalInformation;

/** The user's personal information (kept in the session) and metadata XSLT choices (kept in the profile). */
@RemoteServiceRelativePath("userProfileService")
public interface UserProfileService extends RemoteService {
	UserPersonalInformation getPersonalInformation();

	void setFullnameToSession(String fullname);

	void setEmailToSession(String email);

	/** The XSLTs of that type on the IS, per schema, as {name, id}. */
	HashMap<String, Vector<String[]>> getAvailableXSLTsFromIS(String type);

	/** The profile's choices as {schema-|-name, id}. */
	String[][] getProfileMetadataXSLTs();

	void updateXSLT(String type, String schema, String name, String id);
}
