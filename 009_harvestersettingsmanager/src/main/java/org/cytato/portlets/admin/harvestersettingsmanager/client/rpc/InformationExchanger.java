/*
 * Declares the server calls a GWT client can make to read, create, update and remove harvester
 * properties kept as generic resources and database sources kept as Database-category endpoints.
 * The first nine declare throws Exception; the last three report their outcome only through the
 * returned message string.
 */
package org.cytato.portlets.admin.harvestersettingsmanager.client.rpc;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.cytato.portlets.admin.harvestersettingsmanager.shared.DBSourceP;

/**
 * GWT resolves this path against the module base URL, so the servlet must be mapped at it.
 */
@RemoteServiceRelativePath("InformationExchangerImpl")
public interface InformationExchanger extends RemoteService {
	public boolean updateGenericOnIS(String genResName, String dbName, String typeName, String body) throws Exception;

	public String createGenericOnIS(String name, String typeName, String body) throws Exception;

	public boolean removeGenericFromIS(String genResName, String dbName, String typeName) throws Exception;

	public String getBodyByName(String name) throws Exception;

	public String getBodyByType(String type) throws Exception; 

	public String[] getPropsNames(String dbName) throws Exception;

	public String getDBPropsByName(String dbName, String propsName) throws Exception;

	public String[] getDBTypes() throws Exception;

	public DBSourceP[] getDBSourcesInfo() throws Exception;

	public String createDBSourceInfo(DBSourceP dbSource);
	public String updateDBSourceInfo(DBSourceP dbInfo);
	public String deleteDBSourceInfo(DBSourceP dbInfo);

}
