/*
 * Asynchronous twin of InformationExchanger that the GWT client calls: each method takes the same
 * arguments plus an AsyncCallback, returns nothing, and later hands the server's result or
 * exception to that callback. GWT pairs the two interfaces by name, so every method here needs a
 * matching one there.
 */
package org.cytato.portlets.admin.harvestersettingsmanager.client.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.admin.harvestersettingsmanager.shared.DBSourceP;

public interface InformationExchangerAsync {
	/**
	 * Primitive boolean results arrive boxed as Boolean.
	 */
	void updateGenericOnIS(String genResName, String dbName, String typeName, String body, AsyncCallback<Boolean> callback);
	void createGenericOnIS(String name, String typeName, String body, AsyncCallback<String> callback);
	void removeGenericFromIS(String genResName, String dbName, String typeName, AsyncCallback<Boolean> callback);
	void getBodyByName(String name, AsyncCallback<String> callback);
	void getBodyByType(String type, AsyncCallback<String> callback); 
	void getDBPropsByName(String dbName, String propsName, AsyncCallback<String> callback);
	void getPropsNames(String dbName, AsyncCallback<String[]> callback);
	void getDBTypes(AsyncCallback<String[]> callback);
	void getDBSourcesInfo(AsyncCallback<DBSourceP[]> callback);

	void createDBSourceInfo(DBSourceP dbSource, AsyncCallback<String> callback);
	void updateDBSourceInfo(DBSourceP dbInfo, AsyncCallback<String> callback);
	void deleteDBSourceInfo(DBSourceP dbInfo, AsyncCallback<String> callback);

}
