/*
 * Client-side asynchronous twin of the profile service: each method takes the same arguments as
 * its synchronous counterpart plus a callback that later receives the result, or Void for the two
 * setters and updateXSLT.
 */
package org.cytato.portlets.user.userprofileeditingportlet.client;

import java.util.HashMap;
import java.util.Vector;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.userprofileeditingportlet.shared.UserPersonalInformation;

public interface UserProfileServiceAsync {
	void getPersonalInformation(AsyncCallback<UserPersonalInformation> callback);

	void setFullnameToSession(String fullname, AsyncCallback<Void> callback);

	void setEmailToSession(String email, AsyncCallback<Void> callback);

	/**
	 * The callback receives a map from each schema to its {name, id} pairs.
	 */
	void getAvailableXSLTsFromIS(String type, AsyncCallback<HashMap<String, Vector<String[]>>> callback);

	void getProfileMetadataXSLTs(AsyncCallback<String[][]> callback);

	void updateXSLT(String type, String schema, String name, String id, AsyncCallback<Void> callback);
}
